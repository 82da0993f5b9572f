/*
 * Holds the fields of a server reply in one generic bean: status (Success, ErrCode, Msg, Remark),
 * paging counts, a Data list typed by T, and many lists, counts and image URLs. Every field is
 * private, with a plain getter and setter. Setters keep the reference they are given, with no copy
 * or check. Only getSingleData does more, returning the first Data element or null. The
 * capitalised field names match the Success key that the upload callbacks read from replies.
 */
package com.velnonix.netutility;

import com.velnonix.entity.Circle;
import com.velnonix.entity.CircleLable;
import com.velnonix.entity.InviteItem;
import com.velnonix.entity.MallTypeObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求 返回的 数据 对象
 * @param <T>
 */
public class ReturnData<T> {

    /**
     * Kept as a String, unlike RecordCount and PageCount, which are ints, so parse it before any
     * arithmetic.
     */
    private String TotalCount;
    /**
     * Read through isSuccess; it stays false until set.
     */
    private boolean  Success;
    /**
     * Stays 0 until set, so a 0 alone does not show that the server sent a code.
     */
    private int  ErrCode;
    /**
     * MyAttents, Doctors and Supers are three separate InviteItem lists, each null until its
     * setter runs.
     */
    private List<InviteItem> MyAttents;
    private List<InviteItem> Doctors;
    private List<InviteItem> Supers;
    /**
     * These counts are Strings kept apart from the lists, so setting a list does not update its
     * count.
     */
    private String MyAttentsCount;
    private String DoctorsCount;
    private String SupersCount;
    /**
     * Written with its package because VoteCountList is not imported and the field shares the
     * type's simple name.
     */
    private List<com.velnonix.entity.VoteCountList> VoteCountList;
    /**
     * The only lower-camel field, which is why its setter needs this. to tell it from the
     * parameter.
     */
    private int currentPage;

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String totalCount) {
        TotalCount = totalCount;
    }

    /**
     * Msg is declared further down; its place among the fields has no effect.
     */
    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public int getErrCode() {
        return ErrCode;
    }

    public void setErrCode(int errCode) {
        ErrCode = errCode;
    }

    public List<InviteItem> getMyAttents() {
        return MyAttents;
    }

    public void setMyAttents(List<InviteItem> myAttents) {
        MyAttents = myAttents;
    }

    public List<InviteItem> getDoctors() {
        return Doctors;
    }

    public void setDoctors(List<InviteItem> doctors) {
        Doctors = doctors;
    }

    public List<InviteItem> getSupers() {
        return Supers;
    }

    public void setSupers(List<InviteItem> supers) {
        Supers = supers;
    }

    public String getMyAttentsCount() {
        return MyAttentsCount;
    }

    public void setMyAttentsCount(String myAttentsCount) {
        MyAttentsCount = myAttentsCount;
    }

    public String getDoctorsCount() {
        return DoctorsCount;
    }

    public void setDoctorsCount(String doctorsCount) {
        DoctorsCount = doctorsCount;
    }

    public String getSupersCount() {
        return SupersCount;
    }

    public void setSupersCount(String supersCount) {
        SupersCount = supersCount;
    }

    public List<com.velnonix.entity.VoteCountList> getVoteCountList() {
        return VoteCountList;
    }

    public void setVoteCountList(List<com.velnonix.entity.VoteCountList> voteCountList) {
        VoteCountList = voteCountList;
    }



    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Recommends is a fourth InviteItem list, separate from MyAttents, Doctors and Supers; its
     * count is RecommendCount.
     */
    public List<InviteItem> getRecommends() {
        return Recommends;
    }

    public void setRecommends(List<InviteItem> recommends) {
        Recommends = recommends;
    }

    private List<InviteItem> Recommends;

    /**
     * Returns the stored list itself, so a caller's changes show up in this object.
     */
    public ArrayList<T> getData() {
        return Data;
    }

    /**
     * 获取data中的第一项
     * @return
     */
    public T  getSingleData(){
        // Takes element 0 through getData, so an empty list gives null, and so does a list whose
        // first element is null.
        T obj=null;
        if(Data.size()>0){
            obj=getData().get(0);
        }
        return obj;
    }

    /**
     * Replaces the list reference outright; the old list is not cleared or merged.
     */
    public void setData(ArrayList<T> data) {
        Data = data;
    }

    /**
     * The element type T is fixed by whoever builds the object, and nothing here checks it.
     */
    private ArrayList<T> Data;

    public int getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(int recordCount) {
        RecordCount = recordCount;
    }

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int pageCount) {
        PageCount = pageCount;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    private int RecordCount;   //数据总数
    private String Msg;        //信息
    private int PageCount;    //总页数
    private String Remark;    //备注

    /**
     * A float, unlike the String and int counts beside it.
     */
    public float getTotalCommentStart() {
        return TotalCommentStart;
    }

    public void setTotalCommentStart(float totalCommentStart) {
        TotalCommentStart = totalCommentStart;
    }

    private float TotalCommentStart;
    private String  Area;   //区域

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getVoucherCount() {
        return VoucherCount;
    }

    public void setVoucherCount(String voucherCount) {
        VoucherCount = voucherCount;
    }

    private String VoucherCount;  //代金券数量

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    private String ImgUrl;
    private String HotCitys;     //热门城市
    private String HotSearch;
    /**
     * HotClass holds MallTypeObject items, while HotCitys and HotSearch above are single Strings.
     */
    private ArrayList<MallTypeObject> HotClass;

    public String getHotCitys() {
        return HotCitys;
    }

    public void setHotCitys(String hotCitys) {
        HotCitys = hotCitys;
    }

    public String getHotSearch() {
        return HotSearch;
    }

    public void setHotSearch(String hotSearch) {
        HotSearch = hotSearch;
    }

    public ArrayList<MallTypeObject> getHotClass() {
        return HotClass;
    }

    public void setHotClass(ArrayList<MallTypeObject> hotClass) {
        HotClass = hotClass;
    }

    public ArrayList<CircleLable> getHotLables() {
        return HotLables;
    }

    public void setHotLables(ArrayList<CircleLable> hotLables) {
        HotLables = hotLables;
    }

    private ArrayList<CircleLable> HotLables;            //热门标签
    private ArrayList<CircleLable> AttentLables;         //关注标签

    public ArrayList<CircleLable> getAttentLables() {
        return AttentLables;
    }

    public void setAttentLables(ArrayList<CircleLable> attentLables) {
        AttentLables = attentLables;
    }

    /**
     * HotLable and HotLables are two separate fields, each with its own accessors, so setting one
     * leaves the other unchanged.
     */
    public ArrayList<CircleLable> getHotLable() {
        return HotLable;
    }

    public void setHotLable(ArrayList<CircleLable> hotLable) {
        HotLable = hotLable;
    }

    public int getIsShow() {
        return IsShow;
    }

    public void setIsShow(int isShow) {
        IsShow = isShow;
    }

    private ArrayList<CircleLable> HotLable;             //热门标签

    /**
     * An int rather than a boolean; any value is stored as given.
     */
    private int IsShow;

    /**
     * AttentCircles, AllCircles, HotCircles and SuperCircles are four independent Circle lists,
     * each null until set.
     */
    public ArrayList<Circle> getAttentCircles() {
        return AttentCircles;
    }

    public ArrayList<Circle> getAllCircles() {
        return AllCircles;
    }

    public void setAllCircles(ArrayList<Circle> allCircles) {
        AllCircles = allCircles;
    }

    public void setAttentCircles(ArrayList<Circle> attentCircles) {
        AttentCircles = attentCircles;
    }

    public ArrayList<Circle> getHotCircles() {
        return HotCircles;
    }

    public void setHotCircles(ArrayList<Circle> hotCircles) {
        HotCircles = hotCircles;
    }

    public ArrayList<Circle> getSuperCircles() {
        return SuperCircles;
    }

    public void setSuperCircles(ArrayList<Circle> superCircles) {
        SuperCircles = superCircles;
    }

    private ArrayList<Circle> AllCircles;        //全部圈子列表
    private ArrayList<Circle> AttentCircles;
    private ArrayList<Circle> HotCircles;
    private ArrayList<Circle> SuperCircles;

    public String getMainImgUrl() {
        return MainImgUrl;
    }

    public void setMainImgUrl(String mainImgUrl) {
        MainImgUrl = mainImgUrl;
    }

    public String getDetailImgUrl() {
        return DetailImgUrl;
    }

    public void setDetailImgUrl(String detailImgUrl) {
        DetailImgUrl = detailImgUrl;
    }

    public String getZRMNImgUrl() {
        return ZRMNImgUrl;
    }

    /**
     * The parameter has the field's own name, so this. is needed here, as in setYYMGoImgUrl.
     */
    public void setZRMNImgUrl(String ZRMNImgUrl) {
        this.ZRMNImgUrl = ZRMNImgUrl;
    }

    public String getDocImgUrl() {
        return DocImgUrl;
    }

    public void setDocImgUrl(String docImgUrl) {
        DocImgUrl = docImgUrl;
    }

    public String getHosImgUrl() {
        return HosImgUrl;
    }

    public void setHosImgUrl(String hosImgUrl) {
        HosImgUrl = hosImgUrl;
    }

    public String getMallImgUrl() {
        return MallImgUrl;
    }

    public void setMallImgUrl(String mallImgUrl) {
        MallImgUrl = mallImgUrl;
    }

    public String getYYMGoImgUrl() {
        return YYMGoImgUrl;
    }

    public void setYYMGoImgUrl(String YYMGoImgUrl) {
        this.YYMGoImgUrl = YYMGoImgUrl;
    }

    /**
     * GoodCount, GoodState and RecommendCount are held as Strings, so compare or parse them before
     * doing arithmetic.
     */
    public String getGoodCount() {
        return GoodCount;
    }

    public void setGoodCount(String goodCount) {
        GoodCount = goodCount;
    }

    public String getGoodState() {
        return GoodState;
    }

    public void setGoodState(String goodState) {
        GoodState = goodState;
    }

    private String MainImgUrl;          //主页大图
    private String DetailImgUrl;        //详情图
    private String ZRMNImgUrl;
    private String DocImgUrl;           //找专家图片
    private String HosImgUrl;           //医院图片
    private String MallImgUrl;          //商城图片
    private String YYMGoImgUrl;
    private String GoodCount;            //点赞总数
    private String GoodState;            //点赞状态
    private String  RecommendCount;      //推荐总数

    public String getRecommendCount() {
        return RecommendCount;
    }

    public void setRecommendCount(String recommendCount) {
        RecommendCount = recommendCount;
    }
}
