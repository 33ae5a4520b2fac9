/*
 * Holds shared enums. PictureResourceType ties each picture source code to a storage path prefix.
 */
package com.braratra.ierp.common.constant;

/**
 * 公共枚举
 */
public class CommonEnum {
    /**
     * 图片来源：1仓库，2物品，3出入库单，4盘库单
     */
    public enum PictureResourceType {
        WAREHOUSE(1, "warehouse/"),
        PRODUCT(2, "product/"),
        OPERATION_ORDER(3, "operation/"),
        REVIEW_ORDER(4, "review/");

        private final Integer source;
        /**
         * Every prefix ends in a slash, so a file name can follow it directly.
         */
        private final String parentPath;

        PictureResourceType(Integer source, String parentPath) {
            this.source = source;
            this.parentPath = parentPath;
        }

        /**
         * Scans the four constants in order and returns null when nothing matches, including for a
         * null source. For example, getEnum(3) gives OPERATION_ORDER and getEnum(9) gives null.
         */
        public static PictureResourceType getEnum(Integer source) {
            for (PictureResourceType type : values()) {
                if (type.source.equals(source)) {
                    return type;
                }
            }
            return null;
        }

        public Integer getSource() {
            return source;
        }

        public String getParentPath() {
            return parentPath;
        }
    }
}
