/*
 * Wraps a list of ProductSpecNameVo objects so the list travels as one serializable API object.
 */
package com.braratra.ierp.api.vo;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class CheckoutProductVo extends BaseVo {

	private List<ProductSpecNameVo> productSpecNameVos;
	
}
