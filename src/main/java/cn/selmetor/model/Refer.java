/*
 * Describes one recommendation entry about an object, as received inside a RefersResult list. Gson
 * fills the private fields by their snake_case names, and the accessors copy values in and out
 * with no checks. Which fields carry data depends on refer_source, as the field notes say, and
 * keys the server leaves out stay null or zero. It implements Serializable, so an entry can be
 * written with Java serialization.
 */
package cn.selmetor.model;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 单条推荐
 *
 */
public class Refer implements Serializable {

    private long id;                    //  推荐的id
    private int refer_type;             //  推荐类型
    private int object_id;              //  推荐对象id
    private String object_name;         //  推荐对象名称
    private int refer_source;           //  推荐来源类型
    private String source_str;          //  来源，每种来源类型对应此数据如下：对于专题推荐为特集名称，如豆瓣热映推荐；对于文章推荐为发布文章的杂志名称；对于名家推荐为发布名家推荐的作者名称
    /**
     * Stays 0 for special-topic entries: the key is absent there, and the int keeps its default.
     */
    private int refer_rate;             //  推荐打分，对于专题推荐无此字段
    private String refer_title;         //  推荐标题，仅限名家、影评
    private String refer_content;       //  推荐（影评）内容，对于专题或文章为空
    /**
     * If the server omits this key the field is null rather than an empty list, so check it before
     * iterating.
     */
    private List<String> refer_pics;    //  推荐（影评）配图，对于专题或文章为空
    private String refer_url;           //  在手机应用之外打开推荐（影评）原文的URL，对于名家推荐为空
    /**
     * Both timestamps stay as the server's strings; nothing here parses them, so ordering or
     * formatting them is up to the caller.
     */
    private String publish_time;        //  推荐（影评）发表时间
    private String create_time;         //  添加到后台时间
    /**
     * Stored as received; nothing in this class interprets the status value.
     */
    private int status;                 //  此推荐状态

    public long getId() {
        return id;
    }

    public int getRefer_type() {
        return refer_type;
    }

    public int getObject_id() {
        return object_id;
    }

    public String getObject_name() {
        return object_name;
    }

    public int getRefer_source() {
        return refer_source;
    }

    public String getSource_str() {
        return source_str;
    }

    public int getRefer_rate() {
        return refer_rate;
    }

    public String getRefer_title() {
        return refer_title;
    }

    public String getRefer_content() {
        return refer_content;
    }

    /**
     * Returns the stored list reference itself, so edits by the caller change this Refer.
     */
    public List<String> getRefer_pics() {
        return refer_pics;
    }

    public String getRefer_url() {
        return refer_url;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Setters store values as given, with no range or null checks, for every field.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setRefer_type(int refer_type) {
        this.refer_type = refer_type;
    }

    public void setObject_id(int object_id) {
        this.object_id = object_id;
    }

    public void setObject_name(String object_name) {
        this.object_name = object_name;
    }

    public void setRefer_source(int refer_source) {
        this.refer_source = refer_source;
    }

    public void setSource_str(String source_str) {
        this.source_str = source_str;
    }

    public void setRefer_rate(int refer_rate) {
        this.refer_rate = refer_rate;
    }

    public void setRefer_title(String refer_title) {
        this.refer_title = refer_title;
    }

    public void setRefer_content(String refer_content) {
        this.refer_content = refer_content;
    }

    public void setRefer_pics(List<String> refer_pics) {
        this.refer_pics = refer_pics;
    }

    public void setRefer_url(String refer_url) {
        this.refer_url = refer_url;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Debug string listing every field in declaration order; refer_content can be long, so
        // logging it may produce large lines.
        return "Refer{" +
                "id=" + id +
                ", refer_type=" + refer_type +
                ", object_id=" + object_id +
                ", object_name='" + object_name + '\'' +
                ", refer_source=" + refer_source +
                ", source_str='" + source_str + '\'' +
                ", refer_rate=" + refer_rate +
                ", refer_title='" + refer_title + '\'' +
                ", refer_content='" + refer_content + '\'' +
                ", refer_pics=" + refer_pics +
                ", refer_url='" + refer_url + '\'' +
                ", publish_time='" + publish_time + '\'' +
                ", create_time='" + create_time + '\'' +
                ", status=" + status +
                '}';
    }
}
