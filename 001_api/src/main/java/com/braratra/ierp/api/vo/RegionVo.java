package com.braratra.ierp.api.vo;

import lombok.Data;

import java.util.List;

/**
 * 地区信息
 */
@Data
public class RegionVo {
    //ID
    private int regionId;
    //父ID
    private int pid;
    //地区名称
    private String regionName;
    //地区编码
    private String code;
    //下级地区集合
    private List<RegionVo> sonRegionList;

}
