/*
 * Loads active coupons from the cache, keyed by primary key, with a fixed set of fields. Every
 * query begins from the same default filter (status C, enabled, ticketstatus P, cancelstatus A).
 * Coupons are chosen either by member or by branch. For a branch, the allowed ticket types are
 * those with controlmethod 1 plus those with controlmethod 3 whose channelgroup contains that
 * branch; a coupon published by the branch also qualifies.
 */
package kd.occ.ocgcm.business.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/***
 * 优惠券业务数据帮助类
 */
public class TicketServiceHelper {

    /**
     * 根据会员获取优惠券
     */
    public static Map<Object, DynamicObject> getTicketInfo(long memberId){
        QFilter filter = getDefaultFilter();
        filter.and("vipid", "=",memberId);
        // Returns a map from primary key to coupon, with the field names joined by commas.
        return  BusinessDataServiceHelper.loadFromCache("ocdbd_ticketinfo",StringUtils.join(getSelectFields(),','),filter.toArray());
    }


    /**
     * 根据企业获取优惠卷信息
     */
    public static Map<Object, DynamicObject> getTicketInfoByBranchid(long branchid){
        // May be empty, in which case only coupons published by this branch can match.
        List<Long> tickettypeids = getTicketTypeidByBranchid(branchid);

        QFilter filter = getDefaultFilter();
        // Tickets published by this branch are taken in through an or condition, even when their
        // type is not among tickettypeids, but they must still pass the default filter.
        filter.and(new QFilter("tickettypeid", "in",tickettypeids).or("publishbranchid", "=",branchid));

        return  BusinessDataServiceHelper.loadFromCache("ocdbd_ticketinfo",StringUtils.join(getSelectFields(),','),filter.toArray());
    }


    /**
     * 优惠券默认过滤条件
     */
    private static QFilter getDefaultFilter(){
        // A new filter is built on each call, so the and() conditions callers add never leak into
        // later queries.
        QFilter defaultfilter = new QFilter("status", "=","C");
        defaultfilter.and("enable", "=","1");
        defaultfilter.and("ticketstatus", "=","P");
        defaultfilter.and("cancelstatus", "=","A");
        return defaultfilter;
    }


    /**
     * 优惠券选择属性
     */
    private static String[] getSelectFields(){
        // These fields are the only ones loaded for each coupon in the returned map.
        return  new String[]{"id","number","tickettypeid","ticketvalue","minconsumeamount","ticketcurrencyid"};

    }



    /**
     * 根据企业获取优惠卷类型id集合
     */
    private static List<Long> getTicketTypeidByBranchid(long branchid){
        List<Long> tickettypeids  =new ArrayList<>();
        getTicketTypeByAllBranchid(tickettypeids);
        getTicketTypeByAssignBranchid(tickettypeids,branchid);

        // distinct keeps the first occurrence, so types with controlmethod 1 come before
        // branch-assigned types.
        return tickettypeids.stream().distinct().collect(Collectors.toList());

    }


    /**
     * 获取适用全部企业的优惠卷类型
     */
    private static void getTicketTypeByAllBranchid(List<Long> tickettypeids){
        QFilter filter = new QFilter("controlmethod", "=","1");
        // Every type with controlmethod 1 is taken here, with no status filter.
        DynamicObject[] tickettypeentity = BusinessDataServiceHelper.load("ocdbd_ticketstype","id",filter.toArray());
        for (DynamicObject dynamicObject : tickettypeentity) {
            tickettypeids.add(dynamicObject.getLong("id"));
        }

    }

    /**
     * 获取指定企业适用的优惠卷类型
     */
    private static void getTicketTypeByAssignBranchid(List<Long> tickettypeids,long branchid){
        QFilter filter = new QFilter("controlmethod", "=","3");
        DynamicObject[] tickettypeentity = BusinessDataServiceHelper.load("ocdbd_ticketstype","id,channelgroup",filter.toArray());
        for (DynamicObject dynamicObject : tickettypeentity) {
            DynamicObjectCollection branchentitys = dynamicObject.getDynamicObjectCollection("channelgroup");

            // The branch matches when any channelgroup row's primary key equals branchid; an empty
            // channelgroup never matches. Each key must be a Long for this cast to succeed.
            boolean isadapt = branchentitys.stream().anyMatch(s->branchid==(long)s.getPkValue());

            if(isadapt) {
                tickettypeids.add(dynamicObject.getLong("id"));
            }
        }

    }

}
