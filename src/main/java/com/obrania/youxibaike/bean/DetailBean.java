/*
 * Holds one detail record as plain mutable fields, each with a getter and a setter and no other
 * logic. Nothing is validated, so every String field reads null and every int field reads 0 until
 * its setter runs. Playback addresses sit one level down, in the nested play_url object, which
 * groups three alternative URLs named HD, SD and SHD. Callers fill the bean through the setters
 * and read it back through the getters. The one accessor that breaks the naming pattern is
 * getName, which returns the title field.
 */
package com.obrania.youxibaike.bean;

public class DetailBean {

    /**
     * Field names keep their snake_case spelling, and so do the matching accessors (getTeam_id,
     * setOld_team and so on). Renaming a field therefore also means renaming both of its
     * accessors.
     */
    private String team_id;
    private String alias;
    private String old_team;
    private String album_name;
    private String learntype;
    private String album_id;
    private String step;
    private String quality;
    private String difficulty;
    private String user_signature;
    /**
     * uid and cid are primitive ints, so a value that was never set reads 0 rather than null and
     * cannot be told apart from a real 0.
     */
    private int uid;
    private int cid;
    private String song_id;
    private String song_name;
    private String artist;
    private String publisher;
    /**
     * This field's type is the inner class play_url declared at the bottom of this class. The
     * field and the type share one name, and Java tells them apart by where each use appears.
     */
    private play_url play_url;
    private String provider;
    private String duration;
    private String remark;
    private String song;
    private String tempo;
    private String platform;
    /**
     * id and detail_id are separate ints; nothing in this class keeps them related or checks that
     * either one is nonzero.
     */
    private int id;
    private int detail_id;
    private String addtime;
    private String title;
    private String thumb;
    /**
     * All counters are stored as text. Arithmetic on them needs the caller to parse first, and a
     * null or non-numeric value only fails at that point; for example, Integer.parseInt(null)
     * throws NumberFormatException.
     */
    private String download_count;
    private String play_count;
    private String like_count;
    private String fav_count;
    private String comment_count;
    private String share_count;
    private String user_avatar;
    /**
     * is_like, is_favorite and is_follow are Strings, not booleans, and this class imposes no
     * encoding on them. A check such as "liked?" must compare against whatever text was stored.
     */
    private String is_like;
    private String is_favorite;
    private String is_follow;
    /**
     * Each tag category is a single String; this class does no splitting or normalising of
     * multiple tags.
     */
    private String tags_type;
    private String tags_genre;
    private String tags_function;
    private String tags_scene;
    private String tags_holiday;
    private String tags_show;
    /**
     * comment_total is stored separately from comment_count, and nothing here keeps the two equal.
     */
    private String comment_total;
    /**
     * datetime, created_at, updated_at and addtime are kept as unparsed text, so any ordering or
     * date maths is left to the caller.
     */
    private String datetime;
    private String created_at;
    private String updated_at;
    private String video_status;
    private String showtype;
    private String download_url;

    public String getTeam_id() {
        return team_id;
    }

    /**
     * Like every setter here, this one assigns the given reference as-is and accepts null; there
     * is no copy or check.
     */
    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getOld_team() {
        return old_team;
    }

    public void setOld_team(String old_team) {
        this.old_team = old_team;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getLearntype() {
        return learntype;
    }

    public void setLearntype(String learntype) {
        this.learntype = learntype;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getSong_id() {
        return song_id;
    }

    public void setSong_id(String song_id) {
        this.song_id = song_id;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    /**
     * Returns the nested object itself, so changes made through its setters are visible through
     * this bean; it is null until setPlay_url runs.
     */
    public play_url getPlay_url() {
        return play_url;
    }

    public void setPlay_url(play_url play_url) {
        this.play_url = play_url;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public String getTempo() {
        return tempo;
    }

    public void setTempo(String tempo) {
        this.tempo = tempo;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(int detail_id) {
        this.detail_id = detail_id;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /**
     * Returns title. There is no getTitle, so title is written through setTitle and read only
     * through getName, and renaming either side breaks that pairing.
     */
    public String getName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDownload_count() {
        return download_count;
    }

    public void setDownload_count(String download_count) {
        this.download_count = download_count;
    }

    public String getPlay_count() {
        return play_count;
    }

    public void setPlay_count(String play_count) {
        this.play_count = play_count;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getFav_count() {
        return fav_count;
    }

    public void setFav_count(String fav_count) {
        this.fav_count = fav_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public String getTags_type() {
        return tags_type;
    }

    public void setTags_type(String tags_type) {
        this.tags_type = tags_type;
    }

    public String getTags_genre() {
        return tags_genre;
    }

    public void setTags_genre(String tags_genre) {
        this.tags_genre = tags_genre;
    }

    public String getTags_function() {
        return tags_function;
    }

    public void setTags_function(String tags_function) {
        this.tags_function = tags_function;
    }

    public String getTags_scene() {
        return tags_scene;
    }

    public void setTags_scene(String tags_scene) {
        this.tags_scene = tags_scene;
    }

    public String getTags_holiday() {
        return tags_holiday;
    }

    public void setTags_holiday(String tags_holiday) {
        this.tags_holiday = tags_holiday;
    }

    public String getTags_show() {
        return tags_show;
    }

    public void setTags_show(String tags_show) {
        this.tags_show = tags_show;
    }

    public String getComment_total() {
        return comment_total;
    }

    public void setComment_total(String comment_total) {
        this.comment_total = comment_total;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getVideo_status() {
        return video_status;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getUser_signature() {
        return user_signature;
    }

    public void setUser_signature(String user_signature) {
        this.user_signature = user_signature;
    }

    /**
     * A non-static inner class, so every instance belongs to an enclosing DetailBean. Code outside
     * this class must create one as bean.new play_url(), not as new play_url().
     */
    public class play_url {

        /**
         * The three quality slots start as null and are set independently; any one of them can be
         * missing while the others are present.
         */
        private String HD;
        private String SD;
        private String SHD;

        public String getHD() {
            return HD;
        }

        public void setHD(String HD) {
            this.HD = HD;
        }

        public String getSD() {
            return SD;
        }

        public void setSD(String SD) {
            this.SD = SD;
        }

        public String getSHD() {
            return SHD;
        }

        public void setSHD(String SHD) {
            this.SHD = SHD;
        }
    }
}
