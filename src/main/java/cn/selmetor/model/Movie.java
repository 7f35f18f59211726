/*
 * Holds the details of one movie, as parsed from the movies endpoint and returned through
 * JClient.getMovie. Retrofit's default Gson converter fills the private fields straight from the
 * JSON keys by their snake_case names, so renaming a field changes which key it reads. The getters
 * and setters are plain accessors with no checks or conversion. A key missing from the response
 * leaves its field at the Java default: null for strings and lists, zero for numbers.
 */
package cn.selmetor.model;

import java.util.List;

/**
 *
 * 电影信息
 *
 */
public class Movie {

    private int id;                      //  电影的id
    private String movie_name;           //  电影名称
    private List<String> movie_types;    //  电影类型列表
    private List<String> movie_contry;   //  影片制作国家列表，一个或多个
    private String movie_brief;          //  影片剧情简介
    private int movie_duration;          //  影片时长
    /**
     * Stored as the raw long received; nothing here converts it to a date, so the unit and time
     * zone are left to the caller.
     */
    private long release_time;           //  影片上映时间
    private String release_location;     //  影片上映地区
    private String cover_img;            //  海报图片URL
    private int wanted_count;            //  想要看影片的人数
    /**
     * The three site ratings are floats, while rate_tomato below is an int, so display code must
     * handle both types.
     */
    private float rate_douban;           //  豆瓣评星
    private float rate_mtime;            //  时光网评星
    private float rate_imdb;             //  IMDB评星
    private int rate_tomato;          //  烂番茄评星

    public int getId() {
        return id;
    }

    public String getMovie_name() {
        return movie_name;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this Movie;
     * it is null if the response had no such key.
     */
    public List<String> getMovie_types() {
        return movie_types;
    }

    public List<String> getMovie_contry() {
        return movie_contry;
    }

    public String getMovie_brief() {
        return movie_brief;
    }

    public int getMovie_duration() {
        return movie_duration;
    }

    public long getRelease_time() {
        return release_time;
    }

    public String getRelease_location() {
        return release_location;
    }

    public String getCover_img() {
        return cover_img;
    }

    public int getWanted_count() {
        return wanted_count;
    }

    public float getRate_douban() {
        return rate_douban;
    }

    public float getRate_mtime() {
        return rate_mtime;
    }

    public float getRate_imdb() {
        return rate_imdb;
    }

    public int getRate_tomato() {
        return rate_tomato;
    }

    /**
     * Setters assign without validation, so negative counts, null names or empty lists are all
     * kept as given.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setMovie_name(String movie_name) {
        this.movie_name = movie_name;
    }

    public void setMovie_types(List<String> movie_types) {
        this.movie_types = movie_types;
    }

    public void setMovie_contry(List<String> movie_contry) {
        this.movie_contry = movie_contry;
    }

    public void setMovie_brief(String movie_brief) {
        this.movie_brief = movie_brief;
    }

    public void setMovie_duration(int movie_duration) {
        this.movie_duration = movie_duration;
    }

    public void setRelease_time(long release_time) {
        this.release_time = release_time;
    }

    public void setRelease_location(String release_location) {
        this.release_location = release_location;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setWanted_count(int wanted_count) {
        this.wanted_count = wanted_count;
    }

    public void setRate_douban(float rate_douban) {
        this.rate_douban = rate_douban;
    }

    public void setRate_mtime(float rate_mtime) {
        this.rate_mtime = rate_mtime;
    }

    public void setRate_imdb(float rate_imdb) {
        this.rate_imdb = rate_imdb;
    }

    public void setRate_tomato(int rate_tomato) {
        this.rate_tomato = rate_tomato;
    }

    @Override
    public String toString() {
        // Builds a single-line debug string from every field; null strings and lists print as
        // null, and lists use their own toString.
        return "Movie{" +
                "id=" + id +
                ", movie_name='" + movie_name + '\'' +
                ", movie_types=" + movie_types +
                ", movie_contry='" + movie_contry + '\'' +
                ", movie_brief='" + movie_brief + '\'' +
                ", movie_duration=" + movie_duration +
                ", release_time=" + release_time +
                ", release_location='" + release_location + '\'' +
                ", cover_img='" + cover_img + '\'' +
                ", wanted_count='" + wanted_count + '\'' +
                ", rate_douban=" + rate_douban +
                ", rate_mtime=" + rate_mtime +
                ", rate_imdb=" + rate_imdb +
                ", rate_tomato=" + rate_tomato +
                '}';
    }
}
