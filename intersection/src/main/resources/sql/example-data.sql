-- Example data of the README (default database prefix intersection_); loading it again restores it.
REPLACE INTO intersection_tuia.tb_app (app_id, app_name, banned_tag_ids) VALUES
  (1001, 'demo app', '3,5'),
  (1002, 'app without banned tags', NULL);

REPLACE INTO intersection_goods.tb_platform_banner (id, title, biz_code, banner_type, banner_content, tags, banner_image, enable, deleted) VALUES
  (1, 'banner tagged 5', 1, 1, 'https://example.com/a', '5', 'https://example.com/a.png', 1, 0),
  (2, 'banner tagged 7', 1, 1, 'https://example.com/b', '7', 'https://example.com/b.png', 1, 0),
  (3, 'banner without tags', 1, 2, 'talrevexHdtool-42', NULL, 'https://example.com/c.png', 1, 0);

REPLACE INTO intersection_credits.tb_province_city_code (id, name, code, parent_code, level) VALUES
  (1, '浙江省', '330000', '0', 1),
  (2, '杭州市', '330100', '330000', 2),
  (3, '宁波市', '330200', '330000', 2),
  (4, '广东省', '440000', '0', 1),
  (5, '广州市', '440100', '440000', 2);

REPLACE INTO intersection_credits.tb_phone_attribution (id, phone, supplier, province, city) VALUES
  (1, '1391234', '移动', '上海', '上海');

REPLACE INTO intersection_credits.tb_ip_library (id, code, low_ip, high_ip, low_ip_long, high_ip_long, country, province, city, isp) VALUES
  (1, 330100, '198.51.100.0', '198.51.100.255', INET_ATON('198.51.100.0'), INET_ATON('198.51.100.255'), '中国', '浙江', '杭州', '电信');

REPLACE INTO intersection_credits.tb_odps_app_daily_report (id, app_id, cur_date, new_user_num, viewer_num, per_credits, order_uv) VALUES
  (1, 1001, '2024-06-01', 12, 300, 40, 25);
REPLACE INTO intersection_credits.tb_odps_app_daily_stat (id, app_id, cur_date, credits, actual_price, order_count, coupon_count, object_count, pv, uv, order_count_by_create) VALUES
  (1, 1001, '2024-06-01', 12000, 3600, 50, 30, 20, 1500, 400, 48);
