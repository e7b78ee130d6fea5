package fm.jiecao.jcvideoplayer_lib;

/**
 * 播放器之间通过EventBus传递的事件。type是事件编号（366xxx为播放器内部事件，367xxx为统计事件），
 * obj和obj1携带事件各自的数据。
 */
public class VideoEvents {

    public int type;
    public Object obj;
    public Object obj1;

    /**
     * Returns this event, so creation and posting fit in one expression.
     */
    public VideoEvents setType(int type) {
        this.type = type;
        return this;
    }
}
