-- Example input of the advert statistics (deploy.stat.AdvertStatApp001): the day rows of 2025-12-31 it reads
-- after noon of 2026-01-01 (the 14-day offline statistics).
CREATE DATABASE IF NOT EXISTS advert;
DROP TABLE IF EXISTS advert.dws_advert_convert_stat_lwj_sync_di;
CREATE TABLE advert.dws_advert_convert_stat_lwj_sync_di (new_trade_id BIGINT, account_id BIGINT, advert_id BIGINT, slotid BIGINT, orientation_id BIGINT, exposure_cnt BIGINT, charge_cnt BIGINT, convert0 BIGINT, convert2 BIGINT, convert3 BIGINT, convert7 BIGINT, convert8 BIGINT, convert9 BIGINT, convert10 BIGINT, convert14 BIGINT) PARTITIONED BY (dt STRING);
INSERT INTO advert.dws_advert_convert_stat_lwj_sync_di PARTITION (dt='2025-12-31') VALUES
  (3, 1, 9100001, -1, 9200001, 1000, 50, 0, 5, 0, 0, 0, 0, 0, 0),
  (3, 1, 9100001, 9300001, 9200001, 400, 20, 0, 2, 0, 0, 0, 0, 0, 0);
