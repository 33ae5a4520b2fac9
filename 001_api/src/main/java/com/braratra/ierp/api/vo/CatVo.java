/*
 * Category tree node whose children sit in sonCats, so the tree nests recursively.
 */
package com.braratra.ierp.api.vo;

import java.util.List;
import lombok.Data;

@Data
public class CatVo {
    private String cateId;
    private String cateName;
    private String parentId;
    private List<CatVo> sonCats;
}
