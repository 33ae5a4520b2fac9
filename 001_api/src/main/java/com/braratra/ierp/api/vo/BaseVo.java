/*
 * Serializable base for the API value objects, holding no fields.
 */
package com.braratra.ierp.api.vo;

import java.io.Serializable;

public class BaseVo implements Serializable{

	private static final long serialVersionUID = -7900736078070523366L;

}
