/*
 * Defines the personality test message: the envelope fields plus averageBonus and bonusCount.
 */
package com.lorvoro.social.manager.im.messages;

import android.os.Parcelable;

import com.lorvoro.social.ui.im.bean.TestEnvelopeBundle;

import io.rong.imlib.MessageTag;

import org.json.JSONException;

/**
 * 性格匹配测试
 */
@MessageTag(value = "QP:TestBonusMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TestMessage extends EnvelopeMessage {
    /**
     * averageBonus travels as a string and bonusCount as an int.
     */
    public String averageBonus;
    public int bonusCount;

    public static TestMessage obtain(TestEnvelopeBundle bundle) {
        TestMessage message = new TestMessage();
        // copy accepts a TestEnvelopeBundle, so the shared envelope fields come from the same
        // bundle as the two extra ones.
        message.copy(bundle);
        message.averageBonus = bundle.averageBonus;
        message.bonusCount = bundle.bonusCount;
        return message;
    }

    public TestMessage() {
    }

    public TestMessage(byte[] data) {
        decode(data);
    }

    @Override
    protected void fields(Wire wire) throws JSONException {
        super.fields(wire);
        averageBonus = wire.text("averageBonus", averageBonus);
        // A missing bonusCount decodes as 0.
        bonusCount = wire.count("bonusCount", bonusCount);
    }

    public static final Parcelable.Creator<TestMessage> CREATOR = creator(TestMessage::new, new TestMessage[0]);
}
