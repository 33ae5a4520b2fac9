/*
 * Serves the product endpoints: generating a product number, disabling a product, creating or
 * updating one, fetching one product's details, and listing products page by page. Each handler
 * reads the "token" header and gets the current user from it through JwtUtil. Every handler except
 * number generation then looks up that user's company and passes the company id to
 * InventoryProductService, so each read and write is limited to that company. Disabling and
 * updating also call checkCompanyPermission before the service call. They report failure with
 * PRODUCT_UPDATE_ERROR when the service returns false.
 */
package com.braratra.ierp.web.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.braratra.ierp.api.vo.ProductCatVo;
import com.braratra.ierp.api.vo.ProductDetailsVo;
import com.braratra.ierp.api.vo.ProductListVo;
import com.braratra.ierp.api.vo.ProductVo;
import com.braratra.ierp.api.vo.selectVo.ProductSelectVo;
import com.braratra.ierp.biz.BaseCompanyService;
import com.braratra.ierp.biz.InventoryProductService;
import com.braratra.ierp.biz.SysPictureService;
import com.braratra.ierp.biz.util.JwtUtil;
import com.braratra.ierp.biz.util.PageUtil;
import com.braratra.ierp.common.constant.ErrorCode;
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

/**
 * @Description: 物品控制类
 */

@RestController
@Api(tags = "物品管理")
@RequestMapping("product")
public class ProductController {

    private static final Logger log = LoggerFactory.getLogger(ProductController.class);

    @Autowired
    private InventoryProductService inventoryProductService;

    @Autowired
    private SysPictureService sysPictureService;

    @Autowired
    private BaseCompanyService baseCompanyService;

    /**
     * 新建物品时创建物品编号
     *
     * @param request 请求
     * @return 物品编号
     */
    @PostMapping("createProductNumber")
    @ApiOperation(value = "创建物品编号")
    public Response<String> createProductNumber(HttpServletRequest request) {
        // This is the only handler here that does not look up the company, so the number is
        // requested with the user id alone.
        String token = request.getHeader("token");
        // The service builds the number from the current user's id, and it is returned as the data
        // of the success response.
        String productNumber = inventoryProductService.createProductNumber(JwtUtil.getCurrentUser(token).getUserId());
        return Response.success("获取成功", productNumber);
    }

    /**
     * 禁用物品（禁用）
     *
     * @param productVo 物品对象
     * @param request 请求
     * @return 响应结果
     */
    @PostMapping("disable")
    @ApiOperation(value = "删除（禁用）物品")
    public Response disable(@RequestBody ProductVo productVo,HttpServletRequest request){
        String token = request.getHeader("token");
        // The company found for the current user supplies the id that scopes the disable call
        // below.
        BaseCompany baseCompany = baseCompanyService.getByUserIdNotNull(JwtUtil.getCurrentUser(token).getUserId());
        // The return value is not read, so any effect this check has on the request comes from
        // inside the call itself.
        baseCompanyService.checkCompanyPermission(JwtUtil.getCurrentUser(token).getUserId(),baseCompany.getCompanyId());
        // The product is identified by the id in the body together with the caller's company id. A
        // false result gets the same error code as a failed update.
        if(inventoryProductService.disable(productVo.getProductId(),baseCompany.getCompanyId())){
            return Response.success("删除成功");
        }
       return Response.fail(ErrorCode.PRODUCT_UPDATE_ERROR);
    }

    /**
     * 物品修改和新增
     * @param productVo 物品对象
     * @param request 请求
     * @return 响应结果
     */
    @PostMapping("update")
    @ApiOperation(value = "新增OR修改物品")
    public Response update(@RequestBody @Valid ProductVo productVo,HttpServletRequest request){
        // Because of @Valid on the body, Spring runs bean validation on the ProductVo before this
        // method body runs.
        String token = request.getHeader("token");
        BaseCompany baseCompany = baseCompanyService.getByUserIdNotNull(JwtUtil.getCurrentUser(token).getUserId());
        baseCompanyService.checkCompanyPermission(JwtUtil.getCurrentUser(token).getUserId(),baseCompany.getCompanyId());
        // One endpoint serves both creating and updating, and the service decides which one
        // happens. The current user's id and real name are passed along with the company id.
        if(inventoryProductService.updateProduct(productVo,baseCompany.getCompanyId(),JwtUtil.getCurrentUser(token).getUserId(),
                JwtUtil.getCurrentUser(token).getRealName())){
            return Response.success("修改成功");
        }
        return Response.fail(ErrorCode.PRODUCT_UPDATE_ERROR);
    }

    /**
     * 获取物品详情
     *
     * @param productId 物品编号
     * @param request   请求
     * @return 详情对象
     */
    @GetMapping("getProduct")
    @ApiOperation(value = "获取物品详情")
    public Response<ProductDetailsVo> getProduct(String productId, HttpServletRequest request) {
        // Unlike disable and update, no permission check is made here. The only scoping is the
        // company id passed to the service.
        String token = request.getHeader("token");
        BaseCompany baseCompany = baseCompanyService.getByUserIdNotNull(JwtUtil.getCurrentUser(token).getUserId());
        // The result is wrapped as a success as returned, without any null check in this method.
        ProductDetailsVo productDetailsVo = inventoryProductService.getProductDetail(productId, baseCompany.getCompanyId());
        return Response.success("获取成功", productDetailsVo);
    }


    /**
     * 获取物品列表
     *
     * @param productSelectVo 物品选择对象
     * @param request         请求
     * @return 物品列表
     */
    @GetMapping("list")
    @ApiOperation(value = "获取物品列表")
    public Response<List<ProductListVo>> list(ProductSelectVo productSelectVo, HttpServletRequest request) {
        String token = request.getHeader("token");
        BaseCompany baseCompany = baseCompanyService.getByUserIdNotNull(JwtUtil.getCurrentUser(token).getUserId());
        // The page starts empty and is filled in by PageUtil from the pageNo and pageSize query
        // parameters before it reaches the service.
        IPage<ProductCatVo> page = new Page<>();
        PageUtil.setPage(productSelectVo.getPageNo(), productSelectVo.getPageSize(), page);
        // Only the returned list goes back to the client. The page object, with anything the
        // service stores in it, is not part of the response.
        List<ProductListVo> productListVo = inventoryProductService.getProductCategoryIPageList(page, productSelectVo, baseCompany.getCompanyId());
        return Response.success("获取成功", productListVo);
    }

}
