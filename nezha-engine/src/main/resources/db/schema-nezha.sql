CREATE TABLE IF NOT EXISTS nezha_tag_preference_top (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  dim_type BIGINT NOT NULL DEFAULT 0,
  dim_app_id VARCHAR(32) NOT NULL,
  dim_activity_topic_id VARCHAR(32) NOT NULL,
  tag_id BIGINT NOT NULL,
  tag_name VARCHAR(128),
  expose_pv BIGINT NOT NULL DEFAULT 0,
  click_pv BIGINT NOT NULL DEFAULT 0,
  ctr DOUBLE NOT NULL DEFAULT 0,
  tag_quality DOUBLE NOT NULL DEFAULT 0,
  ctr_dim_sub_rank INT NOT NULL DEFAULT 0,
  tag_quality_dim_sub_rank INT NOT NULL DEFAULT 0,
  final_dim_sub_rank INT NOT NULL DEFAULT 0,
  stat_type BIGINT NOT NULL DEFAULT 0,
  KEY idx_dim (dim_app_id, dim_activity_topic_id, stat_type)
);
CREATE TABLE IF NOT EXISTS nezha_tag_advert_associated (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  tag_id BIGINT NOT NULL,
  advert_id BIGINT NOT NULL,
  fee BIGINT NOT NULL DEFAULT 0,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY idx_tag (tag_id),
  KEY idx_advert (advert_id)
);
CREATE TABLE IF NOT EXISTS nezha_advert_ctr_stat (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  dim_type BIGINT NOT NULL DEFAULT 0,
  dim_app_id VARCHAR(32) NOT NULL,
  dim_activity_topic_id VARCHAR(32) NOT NULL,
  dim_advert_id VARCHAR(32) NOT NULL,
  expose_pv BIGINT NOT NULL DEFAULT 0,
  click_pv BIGINT NOT NULL DEFAULT 0,
  ctr DOUBLE NOT NULL DEFAULT 0,
  stat_type BIGINT NOT NULL DEFAULT 0,
  KEY idx_dim (dim_app_id, dim_activity_topic_id, dim_advert_id)
);
CREATE TABLE IF NOT EXISTS nezha_new_add_advert (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  advert_id BIGINT NOT NULL,
  fee BIGINT NOT NULL DEFAULT 0,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY idx_advert (advert_id)
);
CREATE TABLE IF NOT EXISTS nezha_consumer_re_exposure (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  consumer_id BIGINT NOT NULL,
  advert_ids VARCHAR(2048),
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY idx_consumer (consumer_id)
);
CREATE TABLE IF NOT EXISTS nezha_advert_ctr_lr_model (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  model_key VARCHAR(64) NOT NULL,
  dt VARCHAR(16) NOT NULL,
  feature_idx_list_str MEDIUMTEXT,
  feature_dict_str MEDIUMTEXT,
  model_str MEDIUMTEXT,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY idx_key_dt (model_key, dt)
);
CREATE TABLE IF NOT EXISTS nezha_material_ctr_stat (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  app_id BIGINT NOT NULL,
  advert_id BIGINT NOT NULL,
  material_id BIGINT,
  exposure_cnt BIGINT NOT NULL DEFAULT 0,
  click_cnt BIGINT NOT NULL DEFAULT 0,
  ctr DOUBLE NOT NULL DEFAULT 0,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY idx_app_advert (app_id, advert_id)
);
CREATE TABLE IF NOT EXISTS nezha_roi_controller (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  advert_id VARCHAR(32) NOT NULL,
  cvr BIGINT,
  fee BIGINT,
  factor DOUBLE,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_advert (advert_id)
);
