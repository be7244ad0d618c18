-- Predictions of the offline material FM feature-ablation runs (PsModelBasedOnHive.run_material_predict,
-- run_material_predict1, run_material_advert_predict): one partition per left-out feature id.
-- The jobs write this table but never create it. Tables given as --output_table to the other *PREDICT
-- mains take the same shape under their own name.
CREATE DATABASE IF NOT EXISTS tmp;
CREATE TABLE IF NOT EXISTS tmp.material_feature_pred_pzx (label DOUBLE, pred DOUBLE) PARTITIONED BY (featid STRING) STORED AS ORC;
