-- Example data of the engine (README, nezha-engine): v1 candidate lists and a sort rule, v2 tag preference and tag adverts.
-- Run after the engine has started once (it creates the databases and tables); safe to run again.
USE engine_v1;
DELETE FROM tb_tag_recommend WHERE tag = 'demo';
INSERT INTO tb_tag_recommend (advert_id, tag, ctr, fee, rank_score, ctr_rank) VALUES (501, 'demo', 0.06, 100, 6, 1), (502, 'demo', 0.04, 100, 4, 2);
DELETE FROM tb_app_avg_recommend WHERE app_id = 1001;
INSERT INTO tb_app_avg_recommend (app_id, advert_id, ctr, fee, rank_score) VALUES (1001, 503, 0.05, 100, 5);
DELETE FROM tb_hot_recommend WHERE advert_id = 504;
INSERT INTO tb_hot_recommend (advert_id, ctr, fee, rank_score) VALUES (504, 0.03, 100, 3);
DELETE FROM tb_sort_rule WHERE activity_tag_id = 13;
INSERT INTO tb_sort_rule (activity_tag_id, ad_id, rule_type, rule_value) VALUES (13, 502, 2, '10000');

USE engine_nezha;
DELETE FROM nezha_tag_preference_top WHERE dim_app_id = '1001';
INSERT INTO nezha_tag_preference_top (dim_type, dim_app_id, dim_activity_topic_id, tag_id, tag_name, expose_pv, click_pv, ctr, tag_quality,
  ctr_dim_sub_rank, tag_quality_dim_sub_rank, final_dim_sub_rank, stat_type)
VALUES (1, '1001', 'all', 7001, 'demo', 1000, 100, 0.1, 0.5, 1, 1, 1, 14), (1, '1001', 'all', 7001, 'demo', 1000, 100, 0.1, 0.5, 1, 1, 1, 180);
DELETE FROM nezha_tag_advert_associated WHERE tag_id = 7001;
INSERT INTO nezha_tag_advert_associated (tag_id, advert_id, fee) VALUES (7001, 601, 100), (7001, 602, 100), (7001, 603, 100);
