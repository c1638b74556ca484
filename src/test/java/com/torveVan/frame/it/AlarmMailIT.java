/*
 * Seeds ALARM_INFO with three open alarms, two with valid addresses and one with an invalid
 * address. It then starts an SMTP server on the port the running program mails to and waits for
 * the alarm task to mark the rows. mailState turns the table into one comparable string. The mails
 * that arrive are checked for recipient, subject and content.
 */
package com.torveVan.frame.it;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * The started program runs AlarmSendMailTask every 5 s (alarm.cron set by the build) and mails through
 * mail.host/mail.port of config.properties (127.0.0.1:3025), where this test starts GreenMail.
 */
public class AlarmMailIT {

	/**
	 * Builds "id=flag" pairs in id order, for example "101=2 102=2 103=1", so one string
	 * comparison checks every row.
	 */
	private static String mailState(Statement st) throws Exception {
		StringBuilder state = new StringBuilder();
		try (ResultSet rs = st.executeQuery("SELECT AI_ID, AI_EML FROM ALARM_INFO ORDER BY AI_ID")) {
			while (rs.next()) {
				state.append(rs.getInt(1)).append('=').append(rs.getString(2)).append(' ');
			}
		}
		return state.toString().trim();
	}

	@Test
	public void taskMailsEachOpenAlarmAndMarksOnlyTheSentOnes() throws Exception {
		try (Connection db = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/frame?useSSL=false&allowPublicKeyRetrieval=true", "frame", "frame")) {
			Statement st = db.createStatement();
			st.executeUpdate("DELETE FROM ALARM_INFO");
			st.executeUpdate("INSERT INTO ALARM_INFO (AI_ID, AI_CT, E_MAIL, AI_EML) VALUES "
					+ "(101, '<b>hot</b>', 'a@it.test', '1'), (102, '<b>stopped</b>', 'b@it.test', '1'), (103, 'lost', 'not valid@', '1')");
			// The server starts after the rows are in place, so the first task run that follows
			// can already deliver.
			GreenMail smtp = new GreenMail(new ServerSetup(3025, "127.0.0.1", "smtp"));
			smtp.start();
			try {
				String state = mailState(st);
				// At most 150 polls of 100 ms, about 15 s, which covers roughly three runs of the
				// 5 s task.
				for (int i = 0; i < 150 && !state.equals("101=2 102=2 103=1"); i++, Thread.sleep(100)) {
					state = mailState(st);
				}
				// 103 keeps flag 1 because its address cannot be sent to; only the delivered
				// alarms move to 2.
				assertEquals("101=2 102=2 103=1", state);
				List<String> mails = new ArrayList<String>();
				for (MimeMessage mail : smtp.getReceivedMessages()) {
					mails.add(mail.getAllRecipients()[0] + " " + mail.getSubject() + " " + mail.getContent());
				}
				// Mails can arrive in either order, so they are sorted before being compared.
				Collections.sort(mails);
				// The subject is a fixed prefix followed by AI_ID, and the body is AI_CT as
				// stored, markup included.
				assertEquals("[a@it.test 新报警消息101 <b>hot</b>, b@it.test 新报警消息102 <b>stopped</b>]", mails.toString());
			} finally {
				smtp.stop();
			}
		}
	}
}
