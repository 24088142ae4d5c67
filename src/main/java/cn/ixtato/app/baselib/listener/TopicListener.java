/*
 * Callbacks carrying a string value and an int id, for a single topic or a topic list.
 */
package cn.ixtato.app.baselib.listener;

public interface TopicListener {

    void topicSingle(String value, int pigId);

    void topicList(String value, int pigId);
}
