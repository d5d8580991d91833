// Stand-in for CheckVersionLib's UIData (com.github.AlexLiuSheng:CheckVersionLib): the new version's download
// address and the title shown about it (the text about it, setContent, is not shown).
package updatemodel;

public class UpdateUiData {
    private String downloadUrl;
    private String title;

    public static UpdateUiData create() {
        return new UpdateUiData();
    }

    public UpdateUiData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UpdateUiData setTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateUiData setContent(String content) {
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTitle() {
        return title;
    }
}
