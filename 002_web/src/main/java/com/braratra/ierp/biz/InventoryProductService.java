/*
 * Manages a company's products together with their spec values, pictures and stock view.
 * updateProduct validates categories, saves the product and then adds only spec values it does not
 * already have, all in one transaction. IDs come from CommonService.getSequence in its own
 * transaction. getProductDetail joins specs, valid warehouses and storage rows into one row per
 * spec and warehouse, and sums quantities and money. The paged list groups products under their
 * category.
 */
package com.braratra.ierp.biz;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.braratra.ierp.api.vo.PictureVo;
import com.braratra.ierp.api.vo.ProductListReVo;
import com.braratra.ierp.api.vo.ProductCatVo;
import com.braratra.ierp.api.vo.ProductDetailsVo;
import com.braratra.ierp.api.vo.ProductInventoryVo;
import com.braratra.ierp.api.vo.ProductListVo;
import com.braratra.ierp.api.vo.ProductVo;
import com.braratra.ierp.api.vo.selectVo.ProductSelectVo;
import com.braratra.ierp.common.constant.CommonEnum;
import com.braratra.ierp.common.util.BeanUtil;
import com.braratra.ierp.dao.entity.InvProduct;
import com.braratra.ierp.dao.entity.InvProductSpecValue;
import com.braratra.ierp.dao.entity.InvWhse;
import com.braratra.ierp.dao.entity.ProductCate;
import com.braratra.ierp.dao.entity.RscProductStorage;
import com.braratra.ierp.dao.entity.SysPicture;
import com.braratra.ierp.dao.mapper.InvProductMapper;
import com.braratra.ierp.dao.mapper.InvProductSpecValueMapper;
import com.braratra.ierp.dao.mapper.InvWhseMapper;
import com.braratra.ierp.dao.mapper.ProductCateMapper;
import com.braratra.ierp.dao.mapper.RscProductStorageMapper;
import com.braratra.ierp.dao.mapper.SysPictureMapper;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 物品服务
 */
@Service
public class InventoryProductService extends ServiceImpl<InvProductMapper, InvProduct> {
    @Autowired
    private CommonService commonService;
    @Autowired
    private InvProductSpecValueMapper specValueMapper;
    @Autowired
    private ProductCateMapper productCateMapper;
    @Autowired
    private SysPictureMapper sysPictureMapper;
    @Autowired
    private InvWhseMapper invWhseMapper;
    @Autowired
    private RscProductStorageMapper storageMapper;

    /**
     * 新物品编号：WP + 日期 + 序列
     */
    public String createProductNumber(String userId) {
        // BASIC_ISO_DATE gives eight digits with no separators, and the sequence is not padded, so
        // sequence 57 yields "WP", eight date digits, then "57".
        return "WP" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
                + commonService.getSequence("PRODUCT_NUMBER", null);
    }

    /**
     * 禁用公司的有效物品
     */
    public boolean disable(String productId, String companyId) {
        InvProduct product = new InvProduct();
        product.setIsValid(false);
        product.setUpdateTime(LocalDateTime.now());
        // Soft delete: it matches only a valid product of this company, so a repeat call or a
        // foreign productId updates nothing and returns false.
        return update(product, validProduct(productId, companyId));
    }

    /**
     * 新增（无productId）或修改物品，分类须属于本公司
     */
    @Transactional
    public boolean updateProduct(ProductVo productVo, String companyId, String userId, String realName) {
        // The main category must be a valid category of this company, and the sub-category is
        // checked only when given; either failure rejects the whole save before anything is
        // written.
        if (!validCate(productVo.getCateId(), companyId)
                || StringUtils.isNotBlank(productVo.getSoneCateId()) && !validCate(productVo.getSoneCateId(), companyId)) {
            return false;
        }
        boolean isNew = StringUtils.isBlank(productVo.getProductId());
        // Edits load only a valid product of the caller's company, so a foreign or disabled
        // productId gives null and false.
        InvProduct product = isNew ? new InvProduct() : getOne(validProduct(productVo.getProductId(), companyId));
        if (product == null) {
            return false;
        }
        BeanUtil.copyProperties(productVo, product);
        product.setUpdateTime(LocalDateTime.now());
        // A null spec list counts as empty.
        List<String> values = productVo.getSpecValues() == null ? new ArrayList<>() : productVo.getSpecValues();
        if (isNew) {
            product.setProductId(commonService.getSequence("INV_PRODUCT", companyId));
            product.setCompanyId(companyId);
            product.setIsValid(true);
            product.setCreatedBy(userId);
            product.setCreator(realName);
            product.setCreateTime(product.getUpdateTime());
            save(product);
            if (values.isEmpty()) {
                // A new product always gets at least one spec value, "默认", so it has a SKU to hold
                // stock.
                values = Collections.singletonList("默认");
            }
        } else {
            updateById(product);
            // Copied so removeAll does not change the VO's list. After removal only values not yet
            // stored remain, for example a request of [红, 蓝] with 红 stored inserts only 蓝. Stored
            // values missing from the request are kept.
            values = new ArrayList<>(values);
            values.removeAll(specValues(product.getProductId()).stream()
                    .map(InvProductSpecValue::getSpecValue).collect(Collectors.toList()));
        }
        // 每个规格值一条记录，已有的保留
        for (String value : values.stream().distinct().collect(Collectors.toList())) {
            InvProductSpecValue spec = new InvProductSpecValue();
            spec.setSpecValueId(commonService.getSequence("INV_PRODUCT_SPEC_VALUE", companyId));
            spec.setProductId(product.getProductId());
            // The SKU ID equals the spec value ID, which getProductDetail relies on when matching
            // storage rows.
            spec.setSkuId(spec.getSpecValueId());
            spec.setSpecValue(value);
            spec.setIsValid(true);
            spec.setCreateTime(product.getUpdateTime());
            specValueMapper.insert(spec);
        }
        if (StringUtils.isNotBlank(productVo.getPictureIds())) {
            SysPicture picture = new SysPicture();
            picture.setSource(CommonEnum.PictureResourceType.PRODUCT.getSource());
            picture.setSourceId(product.getProductId());
            // Claims the listed pictures for this product by setting their source and sourceId.
            sysPictureMapper.update(picture, new QueryWrapper<SysPicture>().in("id", pictureIdList(productVo.getPictureIds())));
        }
        return true;
    }

    /**
     * 物品详情：分类名、图片、各规格在各仓库的库存
     */
    public ProductDetailsVo getProductDetail(String productId, String companyId) {
        InvProduct product = getOne(validProduct(productId, companyId));
        if (product == null) {
            return null;
        }
        ProductDetailsVo detail = new ProductDetailsVo();
        BeanUtil.copyProperties(product, detail);
        detail.setCateName(cateName(product.getCateId()));
        detail.setSoneCateName(cateName(product.getSoneCateId()));
        detail.setProductUrls(pictures(product.getPictureIds()));
        detail.setProductUrlMain(detail.getProductUrls().isEmpty() ? null : detail.getProductUrls().get(0).getUrl());
        List<InvProductSpecValue> specs = specValues(productId);
        detail.setSpecValue(specs.stream().map(InvProductSpecValue::getSpecValue).collect(Collectors.joining(",")));
        // Storage is keyed "whseId/productSkuId"; if two rows share a key, the first one wins.
        Map<String, RscProductStorage> storages = storageMapper.selectList(
                new QueryWrapper<RscProductStorage>().eq("product_id", productId)).stream()
                .collect(Collectors.toMap(s -> s.getWhseId() + "/" + s.getProductSkuId(), s -> s, (a, b) -> a));
        List<InvWhse> whses = invWhseMapper.selectList(
                new QueryWrapper<InvWhse>().eq("company_id", companyId).eq("is_valid", 1));
        List<ProductInventoryVo> rows = new ArrayList<>();
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal money = BigDecimal.ZERO;
        Map<String, String> whsePictureUrls = new HashMap<>();
        // Each warehouse's first picture URL is fetched once here, not once per spec in the nested
        // loop.
        for (InvWhse whse : whses) {
            List<SysPicture> whsePictures = sysPictureMapper.selectSourcePictures(CommonEnum.PictureResourceType.WAREHOUSE.getSource(), whse.getWhseId());
            whsePictureUrls.put(whse.getWhseId(), whsePictures.isEmpty() ? null : whsePictures.get(0).getUrl());
        }
        // One row per spec and warehouse, even with no stock: 2 specs and 3 warehouses give 6
        // rows. The key uses specValueId, which matches productSkuId because updateProduct stores
        // them equal.
        for (InvProductSpecValue spec : specs) {
            for (InvWhse whse : whses) {
                RscProductStorage storage = storages.get(whse.getWhseId() + "/" + spec.getSpecValueId());
                ProductInventoryVo row = new ProductInventoryVo();
                row.setProductId(productId);
                row.setProductName(product.getProductName());
                row.setProductSkuId(spec.getSkuId());
                row.setSpecValueId(spec.getSpecValueId());
                row.setWhseId(whse.getWhseId());
                row.setWhseName(whse.getWhseName());
                row.setWhsePictureUrl(whsePictureUrls.get(whse.getWhseId()));
                row.setUnitType(product.getUnitType());
                row.setAmount(storage == null ? BigDecimal.ZERO : storage.getStorageAmount());
                // Row money is quantity times base price, for example 4 at 2.50 gives 10.00.
                row.setMoney(storage == null ? BigDecimal.ZERO
                        : storage.getStorageAmount().multiply(storage.getBaseProductPrice()));
                amount = amount.add(row.getAmount());
                money = money.add(row.getMoney());
                rows.add(row);
            }
        }
        detail.setProductSkuStorageVoList(rows);
        // The summed quantity is reported as pieces for unitType 1 and as weight for unitType 2.
        // Any other unit type reports zero for both.
        detail.setPiecegoods(Integer.valueOf(1).equals(product.getUnitType()) ? amount : BigDecimal.ZERO);
        detail.setWeight(Integer.valueOf(2).equals(product.getUnitType()) ? amount : BigDecimal.ZERO);
        detail.setMoney(money);
        return detail;
    }

    /**
     * 公司物品分页，按一级分类分组
     */
    public List<ProductListVo> getProductCategoryIPageList(IPage<ProductCatVo> page, ProductSelectVo productSelectVo,
            String companyId) {
        String cateId = productSelectVo.getCateId();
        // With a cateId, products match on either their main or their sub-category. Ordering by
        // the ID length first and then the ID sorts numeric IDs in number order, so "9" comes
        // before "10".
        QueryWrapper<ProductCatVo> wrapper = new QueryWrapper<ProductCatVo>().eq("p.company_id", companyId)
                .eq("p.is_valid", 1)
                .and(StringUtils.isNotBlank(cateId), w -> w.eq("p.cate_id", cateId).or().eq("p.sone_cate_id", cateId))
                .like(StringUtils.isNotBlank(productSelectVo.getProductName()), "p.product_name",
                        productSelectVo.getProductName())
                .orderByAsc("p.cate_id", "LENGTH(p.product_id)", "p.product_id");
        // LinkedHashMap keeps the category order of the query, and since rows are sorted by
        // cate_id each group is filled from consecutive rows.
        Map<String, ProductListVo> groups = new LinkedHashMap<>();
        // Paging applies to products, not groups, so a category can continue on the next page and
        // productAmount counts only this page's products in it.
        for (ProductCatVo product : baseMapper.selectProductPage(page, wrapper).getRecords()) {
            ProductListVo group = groups.computeIfAbsent(product.getCateId(), k -> {
                ProductListVo vo = new ProductListVo();
                vo.setCatName(product.getCateName());
                vo.setProductAmount(0);
                vo.setPrdouctList(new ArrayList<>());
                return vo;
            });
            ProductListReVo row = new ProductListReVo();
            BeanUtil.copyProperties(product, row);
            List<PictureVo> pictures = pictures(product.getPictureIds());
            row.setProductUrlMain(pictures.isEmpty() ? null : pictures.get(0).getUrl());
            group.getPrdouctList().add(row);
            group.setProductAmount(group.getProductAmount() + 1);
        }
        return new ArrayList<>(groups.values());
    }

    /**
     * Filter that limits product reads and updates to a valid product of the given company.
     */
    private QueryWrapper<InvProduct> validProduct(String productId, String companyId) {
        return new QueryWrapper<InvProduct>().eq("product_id", productId).eq("company_id", companyId).eq("is_valid", 1);
    }

    private boolean validCate(String cateId, String companyId) {
        // True only when at least one valid row of this company has the ID.
        return productCateMapper.selectCount(new QueryWrapper<ProductCate>().eq("cate_id", cateId)
                .eq("company_id", companyId).eq("is_valid", 1)) > 0;
    }

    private String cateName(String cateId) {
        // A null ID, or a category that no longer exists, gives a null name instead of an error.
        ProductCate cate = cateId == null ? null : productCateMapper.selectById(cateId);
        return cate == null ? null : cate.getCateName();
    }

    private List<InvProductSpecValue> specValues(String productId) {
        // Ordering by ID length and then ID keeps spec values in number order of their IDs.
        return specValueMapper.selectList(new QueryWrapper<InvProductSpecValue>().eq("product_id", productId)
                .eq("is_valid", 1).orderByAsc("LENGTH(spec_value_id)", "spec_value_id"));
    }

    private List<String> pictureIdList(String pictureIds) {
        // "3,1,7" gives [3, 1, 7]; the list is fixed-size and is only read.
        return Arrays.asList(pictureIds.split(","));
    }

    // 物品图片（有效的），按pictureIds顺序
    private List<PictureVo> pictures(String pictureIds) {
        if (StringUtils.isBlank(pictureIds)) {
            return new ArrayList<>();
        }
        List<String> ids = pictureIdList(pictureIds);
        List<SysPicture> found = sysPictureMapper.selectList(new QueryWrapper<SysPicture>().in("id", ids).eq("is_valid", 1));
        // Sorts by each ID's position in the comma list, so the first listed picture becomes the
        // main one. IDs that are missing or invalid are simply absent.
        found.sort((a, b) -> ids.indexOf(a.getId()) - ids.indexOf(b.getId()));
        return BeanUtil.copyListProperties(found, PictureVo.class);
    }
}
