-- Example input of the offline material FM training (deploy.train.material.FMMATERIALMV010FLApp --table_name tmp.material_train_example):
-- two pt partitions of (rid, feature JSON, isclick, chargefee). ${system:nezha.example.dir} is this directory.
CREATE DATABASE IF NOT EXISTS tmp;
DROP TABLE IF EXISTS tmp.material_train_example;
CREATE TABLE tmp.material_train_example (rid STRING, feature STRING, isclick BIGINT, chargefee DOUBLE)
  PARTITIONED BY (pt STRING) ROW FORMAT DELIMITED FIELDS TERMINATED BY '\t' STORED AS TEXTFILE;
LOAD DATA LOCAL INPATH '${system:nezha.example.dir}/material_train_20260101.tsv' INTO TABLE tmp.material_train_example PARTITION (pt='20260101');
LOAD DATA LOCAL INPATH '${system:nezha.example.dir}/material_train_20260102.tsv' INTO TABLE tmp.material_train_example PARTITION (pt='20260102');
