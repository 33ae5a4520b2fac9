/*
 * Warehouse create or edit payload with number, name, location, header, inventory kind, a
 * visibility flag and a list of user ids. companyId, createdBy and creator record owner and
 * author.
 */
package com.braratra.ierp.api.vo;

import java.util.List;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class WarehouseVo {
    private String whseId;
    private String whseNumber;
    private String whseName;
    private String whseLocation;
    private String whseHeader;
    private Integer inventoryKind;
    @ApiModelProperty("是否所有人可见,1:是，0：否")
    private Integer visible;
    private List<String> userIds;
    private String companyId;
    private String createdBy;
    private String creator;
}
