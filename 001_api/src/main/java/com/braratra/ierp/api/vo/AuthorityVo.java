/*
 * Describes one authority entry for the API, with Lombok generating accessors, equals, hashCode
 * and toString from its own fields only.
 */
package com.braratra.ierp.api.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class AuthorityVo extends BaseVo { 

    @ApiModelProperty("权限id")
    private String authorityId;

    /**
     * Holds another entry's authorityId.
     */
    @ApiModelProperty("权限父id")
    private String parentAuthorityId;

    @ApiModelProperty("权限名称")
    private String authorityName;

    @ApiModelProperty("权限类型：1、api；2、菜单；3、按钮")
    private Integer authorityType;
    
}
