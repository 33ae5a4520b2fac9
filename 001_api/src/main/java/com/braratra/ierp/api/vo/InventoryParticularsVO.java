package com.braratra.ierp.api.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 库存明细表
 */
@Data
public class InventoryParticularsVO  extends BaseVo {



    //图片
    private   String url;
    //分类id
    private String cateId;
    //仓库id
    private String whseId;
    //分类名称
    private  String categoryName;
    //子分类名称
    private  String sonName ;
    //规格名称
    private String sortName;
    //计件商品合计
    private BigDecimal pieceGoods;
    //重量商品合计
    private BigDecimal Weight;
    //现金金额
    private BigDecimal money;
    //单位
    private Integer unitType;


}
