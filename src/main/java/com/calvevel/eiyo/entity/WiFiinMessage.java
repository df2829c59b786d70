/*
 * Holds one message's id, title, content, creation-time text and read flag. Equality, hashing and
 * ordering all depend only on messageId, so duplicates collapse by id and sorting puts higher ids
 * first.
 */
package com.calvevel.eiyo.entity;

import java.io.Serializable;

/**
 * 消息实体类 已实现Comparable以便于消息的排序
 */
public class WiFiinMessage implements Serializable,
		Comparable<WiFiinMessage> {
	int messageId;
	String title;
	String content;
	String createTime;
	int read;

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Exposes the createTime field under the name createdTime.
	 */
	public String getCreatedTime() {
		return createTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createTime = createdTime;
	}

	@Override
	public String toString() {
		return "WiFiinMessage [messageId=" + messageId + ", title=" + title
				+ ", content=" + content + ", createTime=" + createTime + ", read=" + read +"]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Uses only messageId, matching equals; for example, id 7 hashes to 38.
		return prime + messageId;
	}

	/**
	 * Two messages are equal exactly when their messageIds match, and the getClass check means a
	 * subclass object never equals a plain WiFiinMessage.
	 */
	@Override
	public boolean equals(Object obj) {
		// 判断是否为同一个对象
		if (this == obj)
			return true;
		// 判断是否存在对象
		if (obj == null)
			return false;
		// 判断是否同类对象
		if (getClass() != obj.getClass())
			return false;
		WiFiinMessage other = (WiFiinMessage) obj;
		return this.messageId == other.getMessageId();
	}

	/**
	 * Sorts by descending messageId: comparing this message with id 5 to one with id 9 gives 9 - 5
	 * = 4, so the id 9 message comes first. A null argument yields 1.
	 */
	@Override
	public int compareTo(WiFiinMessage another) {
		int temp = 1;
		if (another != null) {
			try {
				temp = another.getMessageId() - this.getMessageId();
			} catch (Exception e) {
				temp = 1;
			}
		}
		return temp;
	}

}
