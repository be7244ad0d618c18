-- Example input of the offline back-conversion FM (deploy.train.bcvr.BCVRSDKTESTV000OLAPP trains on the first table,
-- deploy.train.bcvr.predict.BCVRSDKPREDICTV000OLAPP predicts the second into tmp.advert_tmp_cxw_pred000_02):
-- (label, feature JSON) per pt partition.
CREATE DATABASE IF NOT EXISTS tmp;
DROP TABLE IF EXISTS tmp.advert_feature_tmp_cxw_train;
DROP TABLE IF EXISTS tmp.advert_feature_tmp_cxw_test;
CREATE TABLE tmp.advert_feature_tmp_cxw_train (label BIGINT, feature STRING) PARTITIONED BY (pt STRING);
CREATE TABLE tmp.advert_feature_tmp_cxw_test (label BIGINT, feature STRING) PARTITIONED BY (pt STRING);
INSERT INTO tmp.advert_feature_tmp_cxw_train PARTITION (pt='20260101') VALUES
  (0, '{"f101001":"11","f108001":"7"}'),
  (1, '{"f101001":"12","f108001":"8"}'),
  (0, '{"f101001":"13","f108001":"9"}'),
  (0, '{"f101001":"14","f108001":"7"}'),
  (1, '{"f101001":"11","f108001":"8"}'),
  (1, '{"f101001":"12","f108001":"9"}'),
  (0, '{"f101001":"13","f108001":"7"}'),
  (0, '{"f101001":"14","f108001":"8"}'),
  (1, '{"f101001":"11","f108001":"9"}'),
  (0, '{"f101001":"12","f108001":"7"}'),
  (0, '{"f101001":"13","f108001":"8"}'),
  (0, '{"f101001":"14","f108001":"9"}'),
  (0, '{"f101001":"11","f108001":"7"}'),
  (1, '{"f101001":"12","f108001":"8"}'),
  (0, '{"f101001":"13","f108001":"9"}'),
  (0, '{"f101001":"14","f108001":"7"}'),
  (1, '{"f101001":"11","f108001":"8"}'),
  (1, '{"f101001":"12","f108001":"9"}'),
  (0, '{"f101001":"13","f108001":"7"}'),
  (0, '{"f101001":"14","f108001":"8"}'),
  (1, '{"f101001":"11","f108001":"9"}'),
  (0, '{"f101001":"12","f108001":"7"}'),
  (0, '{"f101001":"13","f108001":"8"}'),
  (0, '{"f101001":"14","f108001":"9"}');
INSERT INTO tmp.advert_feature_tmp_cxw_train PARTITION (pt='20260102') SELECT label, feature FROM tmp.advert_feature_tmp_cxw_train WHERE pt = '20260101';
INSERT INTO tmp.advert_feature_tmp_cxw_test PARTITION (pt='20260103') VALUES
  (0, '{"f101001":"11","f108001":"7"}'),
  (1, '{"f101001":"12","f108001":"8"}'),
  (0, '{"f101001":"13","f108001":"9"}'),
  (0, '{"f101001":"14","f108001":"7"}'),
  (1, '{"f101001":"11","f108001":"8"}'),
  (1, '{"f101001":"12","f108001":"9"}'),
  (0, '{"f101001":"13","f108001":"7"}'),
  (0, '{"f101001":"14","f108001":"8"}'),
  (1, '{"f101001":"11","f108001":"9"}'),
  (0, '{"f101001":"12","f108001":"7"}');
