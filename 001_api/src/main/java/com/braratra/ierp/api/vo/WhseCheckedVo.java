/*
 * Pairs an organizational-structure list with the IDs of the people checked in it; Lombok
 * generates accessors, equals, hashCode and toString.
 */
package com.braratra.ierp.api.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

@Data
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class WhseCheckedVo {
    @ApiModelProperty("组织架构")
    private List<OrganizationalStructureVo> organizationalStructureVos;

    @ApiModelProperty("选中的人ID")
    private List<String> checked;

}
