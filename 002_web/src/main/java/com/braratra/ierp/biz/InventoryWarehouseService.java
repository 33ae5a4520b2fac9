/*
 * Manages warehouses and who may see them. A warehouse with visible 1 (or null) is open to
 * everyone in its company. With visible 0 it is open only to users with a valid SYS_USER_WHSE
 * binding. add, update and rebindUsers keep that flag and the bindings in step inside one
 * transaction, while list and checkUserWarehouse apply the same rule when reading. detail sums
 * stock from the warehouse's stock rows by category and pages the product rows in memory.
 */
package com.braratra.ierp.biz;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.braratra.ierp.api.vo.PictureVo;
import com.braratra.ierp.api.vo.ProductListReVo;
import com.braratra.ierp.api.vo.ProductListVo;
import com.braratra.ierp.api.vo.UserJwtVo;
import com.braratra.ierp.api.vo.WarehouseVo;
import com.braratra.ierp.api.vo.WhseCountVO;
import com.braratra.ierp.api.vo.WhseProductReVo;
import com.braratra.ierp.api.vo.WhseStoragePage;
import com.braratra.ierp.biz.util.PageUtil;
import com.braratra.ierp.common.constant.CommonEnum;
import com.braratra.ierp.common.util.BeanUtil;
import com.braratra.ierp.dao.entity.BaseUser;
import com.braratra.ierp.dao.entity.InvWhse;
import com.braratra.ierp.dao.entity.SysUserWhse;
import com.braratra.ierp.dao.mapper.BaseUserMapper;
import com.braratra.ierp.dao.mapper.InvWhseMapper;
import com.braratra.ierp.dao.mapper.SysPictureMapper;
import com.braratra.ierp.dao.mapper.SysUserWhseMapper;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 仓库服务
 */
@Service
public class InventoryWarehouseService {
    @Autowired
    private InvWhseMapper invWhseMapper;
    @Autowired
    private BaseUserMapper baseUserMapper;
    @Autowired
    private SysUserWhseMapper sysUserWhseMapper;
    @Autowired
    private SysPictureMapper sysPictureMapper;
    @Autowired
    private CommonService commonService;

    /**
     * 用户能否使用该仓库：未指定仓库（新增）时可以；否则须是本公司的有效仓库，且所有人可见或用户已绑定该仓库
     */
    public boolean checkUserWarehouse(String whseId, String userId) {
        // A null whseId means a warehouse is being created, so there is nothing to check yet.
        if (whseId == null) {
            return true;
        }
        InvWhse whse = invWhseMapper.selectById(whseId);
        BaseUser user = baseUserMapper.selectById(userId);
        // The warehouse must exist, be valid and belong to the user's company, whatever its
        // visibility.
        if (whse == null || user == null || !Boolean.TRUE.equals(whse.getIsValid())
                || !whse.getCompanyId().equals(user.getCompanyId())) {
            return false;
        }
        if (whse.getVisible() == null || whse.getVisible() == 1) {
            return true;
        }
        QueryWrapper<SysUserWhse> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("whse_id", whseId);
        queryWrapper.eq("user_id", userId);
        queryWrapper.eq("is_valid", 1);
        // Restricted warehouses need a valid binding for this user.
        return sysUserWhseMapper.selectCount(queryWrapper) > 0;
    }

    /**
     * 新增仓库：不指定可见人时所有人可见
     */
    @Transactional
    public boolean add(InvWhse invWhse, List<String> userIds, UserJwtVo currentUser) {
        invWhse.setWhseId(commonService.getSequence("INV_WHSE", currentUser.getCompanyId()));
        invWhse.setCompanyId(currentUser.getCompanyId());
        invWhse.setIsValid(true);
        // No users listed means open to all (1); otherwise only the listed users may see it (0).
        invWhse.setVisible(CollectionUtils.isEmpty(userIds) ? 1 : 0);
        // Bindings are written before the warehouse row, and @Transactional rolls both back
        // together if the insert fails.
        bindUsers(invWhse.getWhseId(), userIds, currentUser);
        return invWhseMapper.insert(invWhse) > 0;
    }

    /**
     * 新仓库编号：CK+日期+序号
     */
    public String createWarehouseNumber(String userId) {
        return "CK" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + commonService.getSequence("WHSE_NUMBER", null);
    }

    /**
     * 编辑仓库，无仓库ID时新增；给出可见人时重新绑定
     */
    @Transactional
    public boolean update(WarehouseVo warehouseVo, UserJwtVo currentUser) {
        InvWhse whse = new InvWhse();
        BeanUtil.copyProperties(warehouseVo, whse);
        if (whse.getWhseId() == null) {
            whse.setCreateTime(LocalDateTime.now());
            return add(whse, warehouseVo.getUserIds(), currentUser);
        }
        // Cleared so updateById, which by MyBatis-Plus default skips null fields, keeps the stored
        // creator.
        whse.setCreatedBy(null);
        whse.setCreator(null);
        whse.setUpdateTime(LocalDateTime.now());
        // A null user list leaves bindings and visibility as they are. An empty list drops all
        // bindings and opens the warehouse to everyone.
        if (warehouseVo.getUserIds() != null) {
            rebindUsers(whse.getWhseId(), warehouseVo.getUserIds(), currentUser);
            whse.setVisible(warehouseVo.getUserIds().isEmpty() ? 1 : 0);
        }
        return invWhseMapper.updateById(whse) > 0;
    }

    /**
     * 删除（禁用）本公司的仓库
     */
    public boolean disable(String whseId, String companyId) {
        UpdateWrapper<InvWhse> updateWrapper = new UpdateWrapper<>();
        updateWrapper.eq("whse_id", whseId).eq("company_id", companyId)
                .set("is_valid", 0).set("update_time", LocalDateTime.now());
        // Soft delete through set clauses only; another company's whseId matches no row and
        // returns false.
        return invWhseMapper.update(null, updateWrapper) > 0;
    }

    /**
     * 用户可见的本公司有效仓库
     */
    public List<WarehouseVo> list(UserJwtVo currentUser) {
        QueryWrapper<SysUserWhse> bindWrapper = new QueryWrapper<>();
        bindWrapper.eq("user_id", currentUser.getUserId()).eq("is_valid", 1);
        Set<String> bound = sysUserWhseMapper.selectList(bindWrapper).stream().map(SysUserWhse::getWhseId).collect(Collectors.toSet());
        QueryWrapper<InvWhse> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("company_id", currentUser.getCompanyId()).eq("is_valid", 1).orderByDesc("create_time");
        List<InvWhse> whses = invWhseMapper.selectList(queryWrapper).stream()
                .filter(w -> !Integer.valueOf(0).equals(w.getVisible()) || bound.contains(w.getWhseId())).collect(Collectors.toList());
        return BeanUtil.copyListProperties(whses, WarehouseVo.class);
    }

    /**
     * 仓库详情：基本信息、图片、可见人、库存合计及按大类、小类、物品（分页）的明细
     */
    public WhseCountVO detail(WhseStoragePage whseStoragePage, String companyId) {
        QueryWrapper<InvWhse> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("whse_id", whseStoragePage.getWhseId()).eq("company_id", companyId).eq("is_valid", 1);
        InvWhse whse = invWhseMapper.selectOne(queryWrapper);
        if (whse == null) {
            return null;
        }
        WhseCountVO vo = new WhseCountVO();
        BeanUtil.copyProperties(whse, vo);
        vo.setPictureVos(BeanUtil.copyListProperties(sysPictureMapper.selectSourcePictures(CommonEnum.PictureResourceType.WAREHOUSE.getSource(), whse.getWhseId()), PictureVo.class));
        List<String> userIds = getChecked(whse.getWhseId(), null);
        vo.setIsVisible(BeanUtil.copyListProperties(userIds.isEmpty() ? null : baseUserMapper.selectBatchIds(userIds), UserJwtVo.class));

        // The totals are built from every stock row, so they cover the whole warehouse and not
        // just the requested page.
        List<InvWhseMapper.StockRow> rows = invWhseMapper.selectStock(whse.getWhseId());
        Map<String, WhseProductReVo> cates = new LinkedHashMap<>();
        for (InvWhseMapper.StockRow row : rows) {
            WhseProductReVo cate = cates.computeIfAbsent(row.getCateId(), k -> newCate(row.getCateName()));
            // Unit type 2 adds to weight, and any other type, null included, adds to pieces.
            if (Integer.valueOf(2).equals(row.getUnitType())) {
                cate.setWeight(cate.getWeight().add(row.getAmount()));
            } else {
                cate.setPieceGoods(cate.getPieceGoods().add(row.getAmount()));
            }
            cate.setMoney(cate.getMoney().add(row.getMoney()));
        }
        vo.setPieceGoods(cates.values().stream().map(WhseProductReVo::getPieceGoods).reduce(BigDecimal.ZERO, BigDecimal::add));
        vo.setWeight(cates.values().stream().map(WhseProductReVo::getWeight).reduce(BigDecimal.ZERO, BigDecimal::add));
        vo.setMoney(cates.values().stream().map(WhseProductReVo::getMoney).reduce(BigDecimal.ZERO, BigDecimal::add));

        // 物品明细分页，按小类归组
        Page<Object> page = new Page<>();
        PageUtil.setPage(whseStoragePage.getPageNo(), whseStoragePage.getPageSize(), page);
        // Pages the rows in memory. With a page size of 10 and an offset of 10, rows 10 to 19 are
        // shown, and an offset past the end gives an empty page.
        int from = (int) Math.min(page.offset(), rows.size());
        Map<String, ProductListVo> sons = new LinkedHashMap<>();
        for (InvWhseMapper.StockRow row : rows.subList(from, (int) Math.min(from + page.getSize(), rows.size()))) {
            // The key pairs main and sub-category so equal sub-category IDs under different
            // parents stay apart. Each new group is attached to its main-category entry, which
            // always exists because the totals loop covered every row.
            ProductListVo son = sons.computeIfAbsent(row.getCateId() + "/" + row.getSoneCateId(), k -> {
                ProductListVo s = new ProductListVo();
                s.setCatName(row.getSoneCateName());
                s.setPrdouctList(new ArrayList<>());
                cates.get(row.getCateId()).getProductListVos().add(s);
                return s;
            });
            ProductListReVo product = new ProductListReVo();
            BeanUtil.copyProperties(row, product);
            son.getPrdouctList().add(product);
            son.setProductAmount(son.getPrdouctList().size());
        }
        vo.setParticularsVO(new ArrayList<>(cates.values()));
        return vo;
    }

    /**
     * 仓库的可见人ID
     */
    public List<String> getChecked(String whseId, UserJwtVo currentUser) {
        QueryWrapper<SysUserWhse> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("whse_id", whseId).eq("is_valid", 1);
        return sysUserWhseMapper.selectList(queryWrapper).stream().map(SysUserWhse::getUserId).collect(Collectors.toList());
    }

    /**
     * 仓库改绑为这些用户
     */
    public void rebindUsers(String whseId, List<String> userIds, UserJwtVo currentUser) {
        UpdateWrapper<SysUserWhse> updateWrapper = new UpdateWrapper<>();
        // Every old binding of the warehouse is invalidated first, then fresh rows are inserted,
        // so re-listing a user creates a new binding row.
        updateWrapper.eq("whse_id", whseId).set("is_valid", 0);
        sysUserWhseMapper.update(null, updateWrapper);
        bindUsers(whseId, userIds, currentUser);
    }

    private void bindUsers(String whseId, List<String> userIds, UserJwtVo currentUser) {
        // A null list binds nobody; each user gets a binding with its own sequence ID.
        for (String userId : userIds == null ? List.<String>of() : userIds) {
            SysUserWhse userWhse = new SysUserWhse();
            userWhse.setUserWhseId(commonService.getSequence("SYS_USER_WHSE", currentUser.getCompanyId()));
            userWhse.setUserId(userId);
            userWhse.setWhseId(whseId);
            userWhse.setIsValid(true);
            userWhse.setCreatedBy(currentUser.getUserId());
            userWhse.setCreateTime(LocalDateTime.now());
            sysUserWhseMapper.insert(userWhse);
        }
    }

    /**
     * Starts totals at zero so detail can add to them without null checks.
     */
    private static WhseProductReVo newCate(String cateName) {
        WhseProductReVo cate = new WhseProductReVo();
        cate.setCateName(cateName);
        cate.setPieceGoods(BigDecimal.ZERO);
        cate.setWeight(BigDecimal.ZERO);
        cate.setMoney(BigDecimal.ZERO);
        cate.setProductListVos(new ArrayList<>());
        return cate;
    }
}
