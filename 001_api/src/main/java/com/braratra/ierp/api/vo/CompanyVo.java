/*
 * Company or supplier record sent to clients, filled from the entity by property copy with fields
 * matched by name. BaseCompanyService writes companyType 2 for suppliers and lists type 1 as
 * companies.
 */
package com.braratra.ierp.api.vo;

import java.time.LocalDateTime;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class CompanyVo {
    private String companyId;
    private String companyName;
    private String contactName;
    private String contactPhone;
    private String address;
    @ApiModelProperty("1、公司；2、供应商")
    private Integer companyType;
    private Boolean isEnable;
    private LocalDateTime createTime;
}
