-- anticheat database of the anticheat center (DAOs on bean anticheatSqlSessionTemplate). Idempotent.

CREATE TABLE IF NOT EXISTS tb_anticheat_lottery_strategy_config (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  type VARCHAR(64) NOT NULL COMMENT 'strategy type',
  enable TINYINT(1) NOT NULL DEFAULT 0,
  effect_mode INT NOT NULL DEFAULT 0 COMMENT '0 only the apps of tb_anticheat_lottery_strategy_app_config, 1 all apps',
  gmt_create DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_type (type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tb_anticheat_lottery_strategy_app_config (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  type VARCHAR(64) NOT NULL,
  app_id BIGINT NOT NULL,
  gmt_create DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_type_app (type, app_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tb_anticheat_lottery_debug_log (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  strategy_type VARCHAR(64) NOT NULL,
  consumer_id BIGINT NULL,
  partner_user_id VARCHAR(128) NULL,
  ip VARCHAR(64) NULL,
  lottery_order_id BIGINT NULL,
  relation_id BIGINT NULL,
  relation_type INT NULL,
  operating_activity_id BIGINT NULL,
  app_id BIGINT NULL,
  message VARCHAR(1024) NULL,
  gmt_create DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  KEY idx_consumer (consumer_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

INSERT IGNORE INTO tb_anticheat_lottery_strategy_config (type, enable, effect_mode) VALUES
  ('white-ip', 1, 1),
  ('tongdun-high', 1, 1),
  ('less-one-sec', 1, 1),
  ('same-deap', 1, 1),
  ('black-consumer', 1, 1),
  ('same-ip', 1, 1),
  ('not-mobile', 1, 1),
  ('same-ua-credits', 1, 1);
