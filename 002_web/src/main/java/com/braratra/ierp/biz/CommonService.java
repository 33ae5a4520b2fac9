/*
 * Provides shared services for the other services: numbered IDs from a sequence table, the region
 * tree and request signature checks. getSequence is called by the other services whenever they
 * need a new key or number. getRegion and checkSign only read, and checkSign compares a SHA-256
 * digest it builds against the sign sent with an order.
 */
package com.braratra.ierp.biz;

import com.braratra.ierp.api.vo.ApiOperOrderDetailVo;
import com.braratra.ierp.api.vo.ApiOperOrderVo;
import com.braratra.ierp.api.vo.OperOrderDetailVo;
import com.braratra.ierp.api.vo.RegionVo;
import com.braratra.ierp.common.util.BeanUtil;
import com.braratra.ierp.dao.entity.SysRegion;
import com.braratra.ierp.dao.mapper.SysRegionMapper;
import com.braratra.ierp.dao.mapper.SysSequenceMapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 公用服务：ID序列、省市区、签名校验
 */
@Service
public class CommonService {
    @Autowired
    private SysSequenceMapper sysSequenceMapper;
    @Autowired
    private SysRegionMapper sysRegionMapper;
    @Value("${api.sign-secret}")
    private String signSecret;

    /**
     * 取表的下一个ID（表名大写，如SYS_ROLE）
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public String getSequence(String tableName, String companyId) {
        sysSequenceMapper.increase(tableName);
        return String.valueOf(sysSequenceMapper.current(tableName));
    }

    /**
     * 省市区树
     */
    public List<RegionVo> getRegion() {
        // Loads every region and wires the tree in place. Each region's sonRegionList holds the
        // regions whose pid matches its regionId. Because children are the same objects, deeper
        // levels are filled by the same pass. Only regions with pid 0 are returned as roots, and
        // the pass is quadratic in the region count.
        List<RegionVo> regions = BeanUtil.copyListProperties(sysRegionMapper.selectList(null), RegionVo.class);
        List<RegionVo> roots = new ArrayList<>();
        for (RegionVo region : regions) {
            List<RegionVo> sons = new ArrayList<>();
            for (RegionVo son : regions) {
                if (son.getPid() == region.getRegionId()) {
                    sons.add(son);
                }
            }
            region.setSonRegionList(sons);
            if (region.getPid() == 0) {
                roots.add(region);
            }
        }
        return roots;
    }

    /**
     * 签名 = SHA-256小写十六进制(whseId + createTime + orderType + 每行specValueId + recordAmount + unitPrice + 密钥)，
     * 数字去掉末尾的0，orderType缺省为空串
     */
    public boolean checkSign(ApiOperOrderVo apiOperOrderVo) {
        ApiOperOrderDetailVo order = apiOperOrderVo.getOperOrderVo();
        // A null orderType adds nothing, while a null whseId or createTime is appended by
        // StringBuilder as the text "null".
        StringBuilder text = new StringBuilder().append(order.getWhseId()).append(order.getCreateTime())
                .append(Objects.toString(order.getOrderType(), ""));
        // With no product list, the digest covers only the header fields and the secret.
        if (order.getProductList() != null) {
            for (OperOrderDetailVo line : order.getProductList()) {
                text.append(line.getSpecValueId()).append(plain(line.getRecordAmount())).append(plain(line.getUnitPrice()));
            }
        }
        // The secret goes last, so a valid sign cannot be produced without it; the comparison is
        // case-sensitive against lowercase hex.
        return DigestUtils.sha256Hex(text.append(signSecret).toString()).equals(apiOperOrderVo.getSign());
    }

    /**
     * Normalises amounts so equal values sign the same: 12.500 gives "12.5", 100.00 gives "100"
     * rather than "1E+2", and null gives "".
     */
    private static String plain(BigDecimal number) {
        return number == null ? "" : number.stripTrailingZeros().toPlainString();
    }
}
