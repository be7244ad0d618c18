-- The Hive databases the jobs write into: they create their tables (tmp.coder_<sparse index> of the feature
-- coders, advert.dpa_raw_train_data_*_dt of the DPA coders) but not the databases. Run once on a new metastore.
CREATE DATABASE IF NOT EXISTS tmp;
CREATE DATABASE IF NOT EXISTS advert;
