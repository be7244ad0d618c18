-- goods database of the intersection service (platform banners)
CREATE TABLE IF NOT EXISTS tb_platform_banner (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  title VARCHAR(128),
  biz_code INT NOT NULL,
  banner_type INT,
  banner_content VARCHAR(512),
  tags VARCHAR(512),
  banner_image VARCHAR(512),
  auto_enable_time DATETIME,
  auto_disable_time DATETIME,
  enable TINYINT NOT NULL DEFAULT 0,
  deleted TINYINT NOT NULL DEFAULT 0,
  gmt_create DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY idx_biz (biz_code, deleted, enable)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
