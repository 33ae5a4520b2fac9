/*
 * Lists business error codes with user-facing messages. BizException carries one, and
 * Response.fail copies its code and message into a reply. General codes are three digits.
 * Four-digit codes are grouped by hundreds: 10xx users, 11xx roles, 12xx companies, 13xx
 * categories and products, 14xx warehouses, 15xx uploads, 16xx operation orders and signatures,
 * 17xx review orders.
 */
package com.braratra.ierp.common.constant;

/**
 * 错误码
 */
public enum ErrorCode {
    COMMON_ERROR(500, "操作失败"),
    BAD_PARAM(400, "参数错误"),
    BIND_ERROR(401, "参数绑定错误"),
    JWT_ERROR(402, "登录已失效，请重新登录"),
    NO_AUTH(403, "没有权限"),

    /**
     * User and account errors start here at 1001.
     */
    NO_USER_PHONE(1001, "手机号不能为空"),
    NO_PASSWORD(1002, "密码不能为空"),
    NO_NEW_PASSWORD(1003, "新密码不能为空"),
    NO_USER_ID(1004, "用户ID不能为空"),
    USER_LOGIN_ERROR(1005, "用户名或密码错误"),
    USER_IS_DISABLED(1006, "用户已被禁用"),
    ALREADY_EXIST_PHONE(1007, "手机号已存在"),
    USER_GET_ERROR(1008, "用户信息获取失败"),
    USER_GET_LIST_ERROR(1009, "用户列表获取失败"),
    USER_NOT_EXISTS(1010, "用户不存在"),
    USER_UPDATE_ERROR_NO_ACCOUNT(1011, "用户更新失败，账户不存在"),
    USER_UPDATE_ERROR_NO_USER_ID(1012, "用户更新失败，用户ID不能为空"),
    EXCEL_NULL_ERROR(1013, "上传文件不能为空"),
    EXCEL_TYPE_ERROR(1014, "上传文件格式错误"),

    /**
     * Role errors use mixed-case constant names in places, so references must match that exact
     * spelling.
     */
    No_Role_Name(1101, "角色名称不能为空"),
    No_Role_Id(1102, "角色ID不能为空"),
    No_Authorities(1103, "权限列表不能为空"),
    ROLE_COMMENT_ERROR(1104, "角色描述不能超过200字"),
    Role_Name_Existed(1105, "角色名称已存在"),
    ROLE_ADD_ERROR(1106, "角色添加失败"),
    ROLE_LIST_ERROR(1107, "角色列表获取失败"),
    Role_Auth_List_Update_Error(1108, "角色权限更新失败"),
    Role_Id_Invalid(1109, "角色不存在"),
    Role_Delete_Error(1110, "角色删除失败"),

    COMPANY_ADD_ERROR(1201, "公司创建失败"),
    COMPANY_GET_ERROR(1202, "公司获取失败"),
    COMPANY_NAME_UNIQUE_ERROR(1203, "公司名称已存在"),
    COMPANY_UPDATE_ERROR(1204, "公司更新失败"),
    COMPANY_UPDATE_ERROR_NO_COMPANY(1205, "公司更新失败，公司不存在"),
    COMPANY_BE_DISABLED(1206, "所属公司已被禁用"),
    COMPANY_DELETE(1207, "所属公司已被删除"),
    COMPANY_ERROR_STAND(1208, "不能操作本公司"),
    COMPANY_PERMISSION_ERROR(1209, "没有该公司或仓库的权限"),

    CATEGORY_UPDATE_ERROR(1301, "品类更新失败"),
    CATEGORY_GET_LIST_ERROR(1302, "品类列表获取失败"),
    PRODUCT_UPDATE_ERROR(1303, "物品更新失败"),

    WAREHOUSE_ADD_ERROR(1401, "仓库添加失败"),
    WAREHOUSE_UPDATE_ERROR(1402, "仓库更新失败"),
    WAREHOUSE_GET_LIST_ERROR(1403, "仓库获取失败"),

    UPLOAD_FILE_ERROR(1501, "文件上传失败"),
    UPLOAD_FILE_ERROR_NOT_EXIST(1502, "上传文件不存在"),
    UPLOAD_FILE_ERROR_NUMBER_OVERSTEP(1503, "上传文件数量超出限制"),

    OPERATION_ORDER_IN_ERROR_NULL(1601, "入库单不能为空"),
    OPERATION_ORDER_IN_ERROR_WAREHOUSE_NULL(1602, "仓库不能为空"),
    OPERATION_ORDER_IN_ERROR_SKU_NULL(1603, "入库物品不能为空"),
    OPERATION_ORDER_IN_ERROR_ID_NULL(1604, "入库单ID不能为空"),
    OPERATION_ORDER_OUT_ERROR_NULL(1605, "出库单不能为空"),
    OPERATION_ORDER_OUT_ERROR_WAREHOUSE_NULL(1606, "出库仓库不能为空"),
    OPERATION_ORDER_OUT_ERROR_SKU_NULL(1607, "出库物品不能为空"),
    OPERATION_ORDER_OUT_ERROR_ID_NULL(1608, "出库单ID不能为空"),
    /**
     * Signature errors share the 16xx block with the operation order errors.
     */
    SIGN_ERROR(1609, "签名错误"),
    SIGN_TIME_ERROR(1610, "签名已过期"),

    /**
     * The semicolon ends the constant list, so new codes go before it in their hundreds block.
     */
    REVIEW_ORDER_ERROR_UNCOMPLETE_REPEAT(1701, "该仓库有未完成的盘库单");

    /**
     * Nothing enforces unique codes, so a new constant must take a number not used above.
     */
    private final int code;
    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
