-- ckvtable database of the intersection service: tb_kvtable_0000; tb_kvtable_0001..1023 are made LIKE it (IntersectionDataConfig)
CREATE TABLE IF NOT EXISTS tb_kvtable_0000 (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  space VARCHAR(64) NOT NULL,
  consumer_id BIGINT NOT NULL,
  kv_key VARCHAR(128) NOT NULL,
  int_value INT,
  string_value VARCHAR(1024),
  gmt_create DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_space_consumer_key (space, consumer_id, kv_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
