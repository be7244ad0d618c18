-- credits database of the intersection service (IP library, phone attribution, province/city codes, ODPS daily figures)
CREATE TABLE IF NOT EXISTS tb_ip_library (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  code BIGINT NOT NULL,
  low_ip VARCHAR(15) NOT NULL,
  high_ip VARCHAR(15) NOT NULL,
  low_ip_long BIGINT NOT NULL,
  high_ip_long BIGINT NOT NULL,
  country VARCHAR(64),
  province VARCHAR(64),
  city VARCHAR(64),
  isp VARCHAR(64),
  gmt_create DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_code (code),
  KEY idx_ip (low_ip_long, high_ip_long)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tb_phone_attribution (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  phone VARCHAR(7) NOT NULL,
  supplier VARCHAR(32),
  province VARCHAR(64),
  city VARCHAR(64),
  gmt_create DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_phone (phone)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tb_province_city_code (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(64) NOT NULL,
  code VARCHAR(16) NOT NULL,
  parent_code VARCHAR(16) NOT NULL,
  level TINYINT NOT NULL,
  UNIQUE KEY uk_code (code),
  KEY idx_name (name, parent_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tb_odps_app_daily_report (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  app_id BIGINT NOT NULL,
  cur_date DATE NOT NULL,
  new_user_num BIGINT NOT NULL DEFAULT 0,
  viewer_num BIGINT NOT NULL DEFAULT 0,
  per_credits BIGINT NOT NULL DEFAULT 0,
  order_uv BIGINT NOT NULL DEFAULT 0,
  UNIQUE KEY uk_app_day (app_id, cur_date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tb_odps_app_daily_stat (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  app_id BIGINT NOT NULL,
  cur_date DATE NOT NULL,
  credits BIGINT NOT NULL DEFAULT 0,
  actual_price BIGINT NOT NULL DEFAULT 0,
  order_count BIGINT NOT NULL DEFAULT 0,
  coupon_count BIGINT NOT NULL DEFAULT 0,
  object_count BIGINT NOT NULL DEFAULT 0,
  pv BIGINT NOT NULL DEFAULT 0,
  uv BIGINT NOT NULL DEFAULT 0,
  order_count_by_create BIGINT NOT NULL DEFAULT 0,
  UNIQUE KEY uk_app_day (app_id, cur_date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
