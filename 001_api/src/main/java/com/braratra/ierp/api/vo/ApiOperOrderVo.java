/*
 * Wraps a signature together with the operation order payload, and @Valid makes bean validation
 * cascade into the nested payload.
 */
package com.braratra.ierp.api.vo;

import javax.validation.Valid;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class ApiOperOrderVo {
    @ApiModelProperty("签名")
    private String sign;
    @Valid
    private ApiOperOrderDetailVo operOrderVo;
}
