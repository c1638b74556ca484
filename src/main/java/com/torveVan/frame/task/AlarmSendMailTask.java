/*
 * Polls the interface layer for pending alarm rows, e-mails each row to the address it carries,
 * and marks the row after a successful send. work1 sends an H000012 request through IIfs, walks
 * every row map in every returned CommonResult, mails the rows that qualify through EmailSend, and
 * sends an H000013 request for that AI_ID.
 */
package com.torveVan.frame.task;

import com.torveVan.frame.ifs.IIfs;
import com.torveVan.frame.ifs.model.CommonIfsRequest;
import com.torveVan.frame.ifs.model.CommonIfsResult;
import com.torveVan.frame.ifs.model.CommonResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.mail.MessagingException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class AlarmSendMailTask {
	@Autowired
	private IIfs ifs;
	@Autowired
	private EmailSend emailSend;
	public void setIfs(IIfs ifs) {
		this.ifs = ifs;
	}
	public void setEmailSend(EmailSend emailSend) {
		this.emailSend = emailSend;
	}
	
	/**
	 * Runs at second 0 of every second minute, unless the setting alarm.cron names another cron.
	 */
	@Scheduled(cron = "${alarm.cron:0 */2 * * * ?}")
	public void work1() {
		Map sendMap = new HashMap();
		sendMap.put("IFS", "H000012");
		CommonIfsRequest req = new CommonIfsRequest();
		req.setRequestParams(sendMap);
		CommonIfsResult senbResult = ifs.doIfs(req, 0);
		// A null or empty result list ends the run quietly with nothing sent.
		if(senbResult.getBizResults()!=null&&senbResult.getBizResults().size()>0){
			Iterator iterator = senbResult.getBizResults().iterator();
			while(iterator.hasNext()){
				CommonResult commonResult = (CommonResult)iterator.next();
				if(commonResult.getDataList()!=null){
					Iterator dataListIterator = commonResult.getDataList().iterator();
					while(dataListIterator.hasNext()){
						Map data = (Map)dataListIterator.next();
						
						// 发送邮件
						try {
							// Rows with no address or an empty string are skipped and get no
							// update.
							if(data.get("E_MAIL")!=null&&!data.get("E_MAIL").equals("")){
								boolean isSend = emailSend.sendMail("新报警消息"+data.get("AI_ID"), (String)data.get("AI_CT"), true, (String)data.get("E_MAIL"));
								// Only a true return leads to the update that sets AI_EML to 2, so
								// a false return or a thrown exception leaves the row unchanged.
								if(isSend){
									// 修改表中数据
									Map updateMap = new HashMap();
									updateMap.put("IFS", "H000013");
									updateMap.put("AI_EML", "2");
									updateMap.put("AI_ID", data.get("AI_ID"));
									CommonIfsRequest updateReq = new CommonIfsRequest();
									updateReq.setRequestParams(updateMap);
									ifs.doIfs(updateReq, 0);
								}
							}
						} catch (MessagingException e) {
							// The exception is caught per row, so one failed send does not stop
							// the remaining rows.
							e.printStackTrace();
						}						
					}
				}
			}
		}
		
	}
}
