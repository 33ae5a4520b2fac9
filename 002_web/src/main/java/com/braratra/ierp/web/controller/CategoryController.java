/*
 * Manages product categories for the caller's company. Each endpoint reads the "token" header and
 * resolves the caller's company through getByUserIdNotNull. Update and delete also call
 * checkCompanyPermission before writing. They then overwrite the entity's company id with the
 * resolved one, so the client never chooses the company. Listing returns the CatVo entries of that
 * company.
 */
package com.braratra.ierp.web.controller;

import com.braratra.ierp.api.vo.CatVo;
import com.braratra.ierp.biz.BaseCompanyService;
import com.braratra.ierp.biz.InventoryCategoryService;
import com.braratra.ierp.biz.util.JwtUtil;
import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.common.util.BeanUtil;
import com.braratra.ierp.common.vo.Response;
import com.braratra.ierp.dao.entity.BaseCompany;
import com.braratra.ierp.dao.entity.ProductCate;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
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

@Api(tags = "品类管理")
@RestController
@RequestMapping("category")
public class CategoryController {
    private static final Logger log = LoggerFactory.getLogger(CategoryController.class);

    @Autowired
    private InventoryCategoryService inventoryCategoryService;
    @Autowired
    private BaseCompanyService baseCompanyService;

    @PostMapping("update")
    @ApiOperation("新增or修改品类")
    public Response update(@RequestBody @Valid CatVo catVo, HttpServletRequest request){
        String token = request.getHeader("token");
        BaseCompany baseCompany = baseCompanyService.getByUserIdNotNull(JwtUtil.getCurrentUser(token).getUserId());
        // The return value is ignored, so this method carries on unless checkCompanyPermission
        // throws.
        baseCompanyService.checkCompanyPermission(JwtUtil.getCurrentUser(token).getUserId(),baseCompany.getCompanyId());
        ProductCate inventoryCategory = new ProductCate();
        // Copies the matching fields from the request, including cateId, which decides below
        // whether this is a create or an update.
        BeanUtil.copyProperties(catVo,inventoryCategory);
        // A null cateId means a new category, and only then are the creator id and real name from
        // the token stamped on it.
        if(catVo.getCateId()==null){
            inventoryCategory.setCreatedBy(JwtUtil.getCurrentUser(token).getUserId());
            inventoryCategory.setCreator(JwtUtil.getCurrentUser(token).getRealName());
        }
        // Set after the copy, so the caller's company replaces any company id copied from catVo.
        inventoryCategory.setCompanyId(baseCompany.getCompanyId());
        inventoryCategory.setUpdateTime(LocalDateTime.now());
        // For example, a null cateId with a true result gives "创建成功", and a non-null cateId gives
        // "修改成功". A false result gives CATEGORY_UPDATE_ERROR in both cases.
        if(inventoryCategoryService.updateCat(inventoryCategory)){
            if(catVo.getCateId()!=null){
                return Response.success("修改成功");
            }else{
                return Response.success("创建成功");
            }
        }else{
            return Response.fail(ErrorCode.CATEGORY_UPDATE_ERROR);
        }
    }

    @PostMapping("disable")
    @ApiOperation("删除品类")
    public Response disable(@RequestBody ProductCate category, HttpServletRequest request){
        String token = request.getHeader("token");
        BaseCompany baseCompany = baseCompanyService.getByUserIdNotNull(JwtUtil.getCurrentUser(token).getUserId());
        baseCompanyService.checkCompanyPermission(JwtUtil.getCurrentUser(token).getUserId(),baseCompany.getCompanyId());
        // Overwrites the company id sent by the client, so deleteCategory always receives the
        // caller's company.
        category.setCompanyId(baseCompany.getCompanyId());
        if(inventoryCategoryService.deleteCategory(category)){
            return Response.success("删除成功");
        }else{
            return Response.fail(ErrorCode.CATEGORY_UPDATE_ERROR);
        }
    }

    @GetMapping("list")
    @ApiOperation("获取品类列表")
    public Response<List<CatVo>> list(HttpServletRequest request){
        String token = request.getHeader("token");
        BaseCompany baseCompany = baseCompanyService.getByUserIdNotNull(JwtUtil.getCurrentUser(token).getUserId());
        // Unlike update and disable, listing does not call checkCompanyPermission. A null result
        // maps to CATEGORY_GET_LIST_ERROR, while an empty list is still a success.
        List<CatVo> catVos = inventoryCategoryService.getList(baseCompany.getCompanyId());
        if(catVos!=null){
            return Response.success("查询成功",catVos);
        }else{
            return Response.fail(ErrorCode.CATEGORY_GET_LIST_ERROR);
        }
    }
}
