/*
 * Carries one table name, and validation rejects a null, empty or whitespace-only value.
 */
package com.braratra.ierp.api.vo;

import javax.validation.constraints.NotBlank;
import lombok.Data;

@Data
public class CommonTableName {
    @NotBlank(message = "表名不能为空")
    private String tableName;
}
