/*
 * Read-only question entry with its number, title and content; the class has no setters.
 */
package cn.garlefen.eagleking.bean;

/**
 * 常见问题
 */
public class HelpBean {
    private int number;
    private String title;
    private String content;

    public int getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
