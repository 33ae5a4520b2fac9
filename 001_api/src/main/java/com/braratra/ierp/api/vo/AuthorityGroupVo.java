/*
 * Pairs one menu authority with a list of button authorities; Lombok equality uses only these two
 * fields.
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
public class AuthorityGroupVo extends BaseVo {

	private AuthorityVo menu;
	
	private List<AuthorityVo> buttons;
}
