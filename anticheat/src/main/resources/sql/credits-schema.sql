-- credits database of the anticheat center (DAOs on bean sqlSessionTemplate). Idempotent.

CREATE TABLE IF NOT EXISTS tb_anticheat_strategy_config (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  type VARCHAR(64) NOT NULL COMMENT 'strategy type',
  enable TINYINT(1) NOT NULL DEFAULT 0,
  check_mode INT NOT NULL DEFAULT 0 COMMENT 'on a match: 0 block, 1 passivate',
  effect_mode INT NOT NULL DEFAULT 0 COMMENT '0 only the apps of tb_anticheat_strategy_app_config, 1 all apps',
  gmt_create DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_type (type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tb_anticheat_strategy_app_config (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  type VARCHAR(64) NOT NULL,
  app_id BIGINT NOT NULL,
  gmt_create DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_type_app (type, app_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tb_anticheat_alarm_config (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(64) NOT NULL,
  circle INT NOT NULL COMMENT 'minutes',
  threshold INT NOT NULL,
  phone VARCHAR(32) NOT NULL,
  gmt_create DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_name (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tb_anticheat_black_consumer (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  consumer_id BIGINT NOT NULL,
  gmt_create DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_consumer (consumer_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tb_anticheat_white_item (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  item_id BIGINT NOT NULL,
  gmt_create DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_item (item_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tb_anticheat_ip_limit (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  ip VARCHAR(64) NOT NULL,
  limit_type VARCHAR(8) NOT NULL COMMENT 'black or white',
  enable TINYINT(1) NOT NULL DEFAULT 1,
  gmt_create DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_ip_type (ip, limit_type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tb_anticheat_debug_log (
  id BIGINT NOT NULL PRIMARY KEY COMMENT 'given by the application',
  app_id BIGINT NULL,
  item_id BIGINT NULL,
  app_item_id BIGINT NULL,
  gtype INT NULL,
  gid BIGINT NULL,
  consumer_id BIGINT NULL,
  partner_user_id VARCHAR(128) NULL,
  ip VARCHAR(64) NULL,
  strategy_type VARCHAR(64) NOT NULL,
  message VARCHAR(1024) NULL,
  order_id BIGINT NULL,
  gmt_create DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY idx_consumer (consumer_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tb_consumer_footprint (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  consumer_id BIGINT NOT NULL,
  column_data TEXT NULL COMMENT 'JSON object of footprint lists by type, e.g. {"coupon":[{"id":1,"time":1700000000000}]}',
  gmt_create DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_consumer (consumer_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- one config row per strategy type the check service runs (a missing row makes its strategy fail)
INSERT IGNORE INTO tb_anticheat_strategy_config (type, enable, check_mode, effect_mode) VALUES
  ('white-ip', 1, 0, 1),
  ('white-item', 1, 0, 1),
  ('tongdun-middle', 1, 1, 1),
  ('tongdun-high', 1, 0, 1),
  ('black-ip', 1, 0, 1),
  ('same-credits', 1, 0, 1),
  ('ip-day-times', 1, 0, 1),
  ('consumer-day-times', 1, 0, 1),
  ('swipe-skip', 1, 1, 1),
  ('same-deap', 1, 0, 1),
  ('first-in-times', 1, 1, 1),
  ('first-no-swipe', 1, 1, 1),
  ('same-credits-add-up', 1, 0, 1),
  ('same-ip', 1, 0, 1),
  ('black-consumer', 1, 0, 1),
  ('first-same-ua-credits', 1, 0, 1);

-- read once at start by the alarm scheduler (a missing row stops the start)
INSERT IGNORE INTO tb_anticheat_alarm_config (name, circle, threshold, phone) VALUES
  ('app-item-alarm', 5, 50, '13800000000');
