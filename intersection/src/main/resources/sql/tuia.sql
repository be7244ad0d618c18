-- tuia database of the intersection service (apps and their banned tags)
CREATE TABLE IF NOT EXISTS tb_app (
  app_id BIGINT NOT NULL PRIMARY KEY,
  app_name VARCHAR(128),
  banned_tag_ids VARCHAR(512)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
