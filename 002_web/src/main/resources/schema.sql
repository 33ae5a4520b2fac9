-- Runs at every start (spring.sql.init); safe to run again.
CREATE TABLE IF NOT EXISTS sys_sequence (
    table_name VARCHAR(64) PRIMARY KEY,
    current_value BIGINT NOT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS base_company (
    company_id VARCHAR(32) PRIMARY KEY,
    company_name VARCHAR(100),
    contact_name VARCHAR(50),
    contact_phone VARCHAR(20),
    address VARCHAR(200),
    company_type INT DEFAULT 1 COMMENT '1、公司；2、供应商',
    parent_company_id VARCHAR(32) COMMENT '供应商所属公司',
    is_enable TINYINT(1) DEFAULT 1,
    is_valid TINYINT(1) DEFAULT 1,
    created_by VARCHAR(32),
    creator VARCHAR(50),
    create_time DATETIME,
    update_time DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS base_user (
    user_id VARCHAR(32) PRIMARY KEY,
    user_phone VARCHAR(20),
    password VARCHAR(64),
    salt VARCHAR(32),
    real_name VARCHAR(50),
    company_id VARCHAR(32),
    type INT DEFAULT 1 COMMENT '1、app用户；2、后台用户；3、后台管理员',
    is_enable TINYINT(1) DEFAULT 1,
    is_valid TINYINT(1) DEFAULT 1,
    created_by VARCHAR(32),
    creator VARCHAR(50),
    create_time DATETIME,
    update_time DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_role (
    role_id VARCHAR(32) PRIMARY KEY,
    role_name VARCHAR(50),
    role_comment VARCHAR(200),
    company_id VARCHAR(32),
    is_valid TINYINT(1) DEFAULT 1,
    created_by VARCHAR(32),
    creator VARCHAR(50),
    create_time DATETIME,
    update_time DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_authority (
    authority_id VARCHAR(32) PRIMARY KEY,
    parent_authority_id VARCHAR(32),
    authority_name VARCHAR(50),
    authority_type INT COMMENT '1、api；2、菜单；3、按钮'
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_role_authority (
    role_authority_id VARCHAR(32) PRIMARY KEY,
    role_id VARCHAR(32),
    authority_id VARCHAR(32),
    is_enable TINYINT(1) DEFAULT 1
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_user_role (
    user_role_id VARCHAR(32) PRIMARY KEY,
    user_id VARCHAR(32),
    role_id VARCHAR(32),
    is_valid TINYINT(1) DEFAULT 1,
    created_by VARCHAR(32),
    create_time DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_user_whse (
    user_whse_id VARCHAR(32) PRIMARY KEY,
    user_id VARCHAR(32),
    whse_id VARCHAR(32),
    is_valid TINYINT(1) DEFAULT 1,
    created_by VARCHAR(32),
    create_time DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_picture (
    id VARCHAR(32) PRIMARY KEY,
    name VARCHAR(200),
    url VARCHAR(500),
    file_name VARCHAR(100),
    source INT COMMENT '1仓库，2物品，3出入库单，4盘库单',
    source_id VARCHAR(32),
    is_valid TINYINT(1) DEFAULT 1,
    created_by VARCHAR(32),
    creator VARCHAR(50),
    create_time DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_region (
    region_id INT PRIMARY KEY,
    pid INT,
    region_name VARCHAR(50),
    code VARCHAR(20)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS inv_whse (
    whse_id VARCHAR(32) PRIMARY KEY,
    whse_number VARCHAR(32),
    whse_name VARCHAR(100),
    whse_location VARCHAR(200),
    whse_header VARCHAR(50),
    inventory_kind INT,
    visible INT DEFAULT 1 COMMENT '是否所有人可见,1:是，0：否',
    company_id VARCHAR(32),
    is_valid TINYINT(1) DEFAULT 1,
    created_by VARCHAR(32),
    creator VARCHAR(50),
    create_time DATETIME,
    update_time DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS product_cate (
    cate_id VARCHAR(32) PRIMARY KEY,
    cate_name VARCHAR(100),
    parent_id VARCHAR(32),
    company_id VARCHAR(32),
    is_valid TINYINT(1) DEFAULT 1,
    created_by VARCHAR(32),
    creator VARCHAR(50),
    create_time DATETIME,
    update_time DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS inv_product (
    product_id VARCHAR(32) PRIMARY KEY,
    product_number VARCHAR(32),
    product_name VARCHAR(100),
    cate_id VARCHAR(32),
    sone_cate_id VARCHAR(32),
    unit_type INT COMMENT '1按件，2按重量',
    remarks VARCHAR(500),
    picture_ids VARCHAR(500),
    company_id VARCHAR(32),
    is_valid TINYINT(1) DEFAULT 1,
    created_by VARCHAR(32),
    creator VARCHAR(50),
    create_time DATETIME,
    update_time DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS inv_product_spec_value (
    spec_value_id VARCHAR(32) PRIMARY KEY,
    product_id VARCHAR(32),
    sku_id VARCHAR(32),
    spec_value VARCHAR(100),
    is_valid TINYINT(1) DEFAULT 1,
    create_time DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS rsc_product_storage (
    product_storage_id VARCHAR(32) PRIMARY KEY,
    whse_id VARCHAR(32),
    product_sku_id VARCHAR(32) COMMENT '规格值id',
    product_id VARCHAR(32),
    storage_amount DECIMAL(18, 4) DEFAULT 0,
    base_product_price DECIMAL(18, 4) DEFAULT 0,
    unit_type INT,
    is_valid TINYINT(1) DEFAULT 1,
    created_by VARCHAR(32),
    creator VARCHAR(50),
    create_time DATETIME,
    update_time DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS oper_order (
    oper_order_id VARCHAR(32) PRIMARY KEY,
    order_type INT COMMENT '1、入库；2、出库',
    whse_id VARCHAR(32),
    company_id VARCHAR(32),
    contact_id VARCHAR(32),
    contact_name VARCHAR(50),
    relation_id VARCHAR(32) COMMENT '供应商ID',
    total_amount DECIMAL(18, 4),
    total_quantity DECIMAL(18, 4),
    money DECIMAL(18, 4),
    remark VARCHAR(500),
    pictures VARCHAR(500),
    status INT DEFAULT 1 COMMENT '1、正常；2、已撤销',
    handle_time DATETIME,
    created_by VARCHAR(32),
    creator VARCHAR(50),
    create_time DATETIME,
    update_time DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS oper_order_detail (
    oper_order_detail_id VARCHAR(32) PRIMARY KEY,
    oper_order_id VARCHAR(32),
    product_id VARCHAR(32),
    spec_value_id VARCHAR(32),
    sku_id VARCHAR(32),
    record_amount DECIMAL(18, 4),
    unit_price DECIMAL(18, 4),
    weighted_avg_unit_price DECIMAL(18, 4)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS review_order (
    review_order_id VARCHAR(32) PRIMARY KEY,
    whse_id VARCHAR(32),
    company_id VARCHAR(32),
    remark VARCHAR(500),
    pictures VARCHAR(500),
    status INT DEFAULT 1 COMMENT '1：盘库中，2：已完成',
    created_by VARCHAR(32),
    creator VARCHAR(50),
    create_time DATETIME,
    update_time DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS review_order_detail (
    review_order_detail_id VARCHAR(32) PRIMARY KEY,
    review_order_id VARCHAR(32),
    product_id VARCHAR(32),
    amount DECIMAL(18, 4),
    server_amount DECIMAL(18, 4),
    unit_price DECIMAL(18, 4)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS rsc_contact (
    contact_id VARCHAR(32) PRIMARY KEY,
    contact_name VARCHAR(50),
    contact_phone VARCHAR(20),
    department_name VARCHAR(50),
    company_id VARCHAR(32),
    is_valid TINYINT(1) DEFAULT 1,
    created_by VARCHAR(32),
    create_time DATETIME
) DEFAULT CHARSET = utf8mb4;

-- Seed: one company, its back-office administrator (password: the phone), authorities, regions.
INSERT IGNORE INTO base_company (company_id, company_name, company_type, is_enable, is_valid, create_time)
VALUES ('1', '默认公司', 1, 1, 1, NOW());
INSERT IGNORE INTO base_user (user_id, user_phone, password, salt, real_name, company_id, type, is_enable, is_valid, create_time)
VALUES ('1', '13800000000', SHA2(CONCAT('ierpsalt', '13800000000'), 256), 'ierpsalt', '管理员', '1', 3, 1, 1, NOW());
INSERT IGNORE INTO sys_sequence (table_name, current_value) VALUES ('BASE_COMPANY', 1), ('BASE_USER', 1);

INSERT IGNORE INTO sys_authority (authority_id, parent_authority_id, authority_name, authority_type) VALUES
('100', NULL, '用户管理', 2), ('101', '100', '新增用户', 3), ('102', '100', '编辑用户', 3), ('103', '100', '删除用户', 3),
('200', NULL, '角色管理', 2), ('201', '200', '新增角色', 3), ('202', '200', '编辑角色', 3), ('203', '200', '删除角色', 3),
('300', NULL, '公司管理', 2), ('301', '300', '新增公司', 3), ('302', '300', '编辑公司', 3), ('303', '300', '删除公司', 3),
('400', NULL, '仓库管理', 2), ('401', '400', '新增仓库', 3), ('402', '400', '编辑仓库', 3), ('403', '400', '删除仓库', 3),
('500', NULL, '物品管理', 2), ('501', '500', '新增物品', 3), ('502', '500', '编辑物品', 3), ('503', '500', '删除物品', 3),
('600', NULL, '出入库管理', 2), ('601', '600', '入库', 3), ('602', '600', '出库', 3), ('603', '600', '导出', 3),
('700', NULL, '盘库管理', 2), ('701', '700', '新建盘库单', 3), ('702', '700', '导出', 3);

INSERT IGNORE INTO sys_region (region_id, pid, region_name, code) VALUES
(1, 0, '浙江省', '330000'), (2, 0, '江苏省', '320000'),
(3, 1, '杭州市', '330100'), (4, 2, '南京市', '320100');
