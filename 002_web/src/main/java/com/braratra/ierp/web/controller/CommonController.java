/*
 * Holds shared endpoints. getId issues a sequence value for a given table name within the caller's
 * company, which is resolved from the token header. getRegion returns the region list without
 * using the token. ping answers a fixed string.
 */
package com.braratra.ierp.web.controller;

import com.braratra.ierp.api.vo.CommonTableName;
import com.braratra.ierp.api.vo.RegionVo;
import com.braratra.ierp.biz.BaseCompanyService;
import com.braratra.ierp.biz.CommonService;
import com.braratra.ierp.biz.util.JwtUtil;
import com.braratra.ierp.common.annotation.FreeAuthentication;
import com.braratra.ierp.common.vo.Response;
import com.braratra.ierp.dao.entity.BaseCompany;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "公用接口")
@RestController
@RequestMapping("common")
public class CommonController {
    private static final Logger log = LoggerFactory.getLogger(CommonController.class);
    @Autowired
    private BaseCompanyService baseCompanyService;
    @Autowired
    private CommonService commonService;

    @PostMapping("getId")
    @ApiOperation("获取ID")
    public Response getId(@RequestBody @Valid CommonTableName commonTableName, HttpServletRequest request){
        String token = request.getHeader("token");
        // The company is resolved from the caller's token, so the sequence is requested per table
        // name and per company. @Valid applies the constraints on CommonTableName before this
        // runs.
        BaseCompany baseCompany = baseCompanyService.getByUserIdNotNull(JwtUtil.getCurrentUser(token).getUserId());
        String tableName = commonTableName.getTableName();
        return Response.success("获取成功",commonService.getSequence(tableName,baseCompany.getCompanyId()));
    }

    @GetMapping("getRegion")
    @ApiOperation("获取省市区")
    public Response getRegion(){
        // Needs no token or company; the service result is returned as data even if it is empty.
        List<RegionVo> regionVos = commonService.getRegion();
        return Response.success("获取成功",regionVos);
    }

    @FreeAuthentication
    @RequestMapping("ping")
    public String ping(){
        return "ping";
    }
}
