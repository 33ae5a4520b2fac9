/*
 * Keeps product categories per company, where a category with a parentId is a child of the
 * category with that cateId. New categories get their ID from CommonService.getSequence. Deletion
 * only marks rows invalid. getList rebuilds the two-level tree from the valid rows.
 */
package com.braratra.ierp.biz;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.braratra.ierp.api.vo.CatVo;
import com.braratra.ierp.common.util.BeanUtil;
import com.braratra.ierp.dao.entity.ProductCate;
import com.braratra.ierp.dao.mapper.ProductCateMapper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 品类服务
 */
@Service
public class InventoryCategoryService extends ServiceImpl<ProductCateMapper, ProductCate> {
    @Autowired
    private CommonService commonService;

    /** 无cateId时新建（有parentId即子品类），否则修改本公司的品类 */
    public boolean updateCat(ProductCate productCate) {
        // A missing cateId means create: the ID comes from the shared sequence and the row starts
        // valid.
        if (productCate.getCateId() == null) {
            productCate.setCateId(commonService.getSequence("PRODUCT_CATE", productCate.getCompanyId()));
            productCate.setIsValid(true);
            productCate.setCreateTime(LocalDateTime.now());
            return save(productCate);
        }
        // The company_id condition limits edits to the caller's company; a cateId of another
        // company matches no row and the method returns false.
        return update(productCate, new QueryWrapper<ProductCate>().eq("cate_id", productCate.getCateId())
                .eq("company_id", productCate.getCompanyId()));
    }

    /** 本公司的品类及其子品类置为无效 */
    public boolean deleteCategory(ProductCate productCate) {
        ProductCate invalid = new ProductCate();
        invalid.setIsValid(false);
        invalid.setUpdateTime(LocalDateTime.now());
        // The lambda groups the OR in brackets: company_id = ? AND (cate_id = ? OR parent_id = ?).
        // The category and its direct children are invalidated, but grandchildren are not.
        return update(invalid, new QueryWrapper<ProductCate>().eq("company_id", productCate.getCompanyId())
                .and(w -> w.eq("cate_id", productCate.getCateId()).or().eq("parent_id", productCate.getCateId())));
    }

    /** 本公司有效的顶级品类，各带子品类 */
    public List<CatVo> getList(String companyId) {
        // Rows come oldest first, so both roots and each child list keep creation order.
        List<CatVo> cats = BeanUtil.copyListProperties(list(new QueryWrapper<ProductCate>().eq("company_id", companyId)
                .eq("is_valid", 1).orderByAsc("create_time")), CatVo.class);
        List<CatVo> roots = new ArrayList<>();
        for (CatVo cat : cats) {
            // Every category, child or not, gets its child list. Since the objects are shared,
            // nesting under a root is complete, and a category with an empty parentId is returned
            // as a root.
            cat.setSonCats(cats.stream().filter(son -> cat.getCateId().equals(son.getParentId())).collect(Collectors.toList()));
            if (StringUtils.isEmpty(cat.getParentId())) {
                roots.add(cat);
            }
        }
        return roots;
    }
}
