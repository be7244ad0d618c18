CREATE TABLE IF NOT EXISTS tb_tag_library (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  tag_id BIGINT NOT NULL,
  tag_name VARCHAR(128) NOT NULL,
  parent_id BIGINT NOT NULL DEFAULT 0,
  level INT NOT NULL DEFAULT 0,
  KEY idx_tag_id (tag_id),
  KEY idx_tag_name (tag_name)
);
