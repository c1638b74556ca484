/*
 * Activiti command that collects the user tasks reachable from a process definition's start node.
 * execute finds the definition by id, or else by key at its highest version, and loads the
 * deployed entity. It then walks the outgoing transitions from the initial activity through
 * getProcessUserTask, which recurses depth-first and adds userTask targets. For subProcess targets
 * it adds the user tasks held inside through addSubProcessUserTasks. visitedActivityIds is
 * instance state shared by the whole recursion, so a second execute on the same instance starts
 * with the nodes already marked. Tasks with a repeated name are then dropped, and the first one
 * met is kept.
 */
package com.torveVan.frame.activiti;

import com.torveVan.frame.util.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmActivity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.repository.ProcessDefinition;

public class FindUserTasksCmd implements Command<List> {

    /**
     * execute casts this to RepositoryServiceImpl, so another implementation fails there.
     */
    private RepositoryService repositoryService;
    private String processDefinitionKey;
    private String processDefinitionId;
    /** 已走过的节点，流程中有回路（如返工）时不再重复走 */
    private Set<String> visitedActivityIds = new HashSet<String>();

    /**
     * With only a key, the id stays null and the lookup goes by key.
     */
    public FindUserTasksCmd(RepositoryService repositoryService, String processDefinitionKey) {
        this.repositoryService = repositoryService;
        this.processDefinitionKey = processDefinitionKey;
    }
    
    /**
     * The id comes before the key in the arguments and wins when both are set.
     */
    public FindUserTasksCmd(RepositoryService repositoryService,String processDefinitionId ,String processDefinitionKey) {
        this.repositoryService = repositoryService;
        this.processDefinitionKey = processDefinitionKey;
        this.processDefinitionId = processDefinitionId;
    }

    @Override
    public List execute(CommandContext commandContext) {
            
            ProcessDefinition processDefinition = null;
        
            //通过流程定义id或key查找流程定义
            if(null!=processDefinitionId){
            	
                 // An id names one definition, so the list holds at most that one entry and get(0)
                 // takes it.
                 processDefinition = repositoryService.createProcessDefinitionQuery()
                                 .processDefinitionId(processDefinitionId).orderByProcessDefinitionVersion().desc().list().get(0);  
            }
            else if(null!=processDefinitionKey){
                
            // Ordering by version descending makes get(0) the latest deployed version for the key.
            processDefinition = repositoryService.createProcessDefinitionQuery()
                            .processDefinitionKey(processDefinitionKey).orderByProcessDefinitionVersion().desc().list().get(0);
            }
            else{
                
                LogUtil.error("流程Id和标识都为空，查找流程定义失败！");
            }

            //获取已部署的流程定义
            ProcessDefinitionEntity processDefinitionEntity = 
                    (ProcessDefinitionEntity)((RepositoryServiceImpl)repositoryService).getDeployedProcessDefinition(processDefinition.getId());

            //获取开始节点
            ActivityImpl startActivity = processDefinitionEntity.getInitial();
            //获取开始节点所有出口路径
            List<PvmTransition> pvmTransList = startActivity.getOutgoingTransitions();
            List<PvmActivity> pvmActList = new ArrayList<PvmActivity>();
            // A start node without outgoing transitions yields an empty list.
            if(null != pvmTransList && pvmTransList.size() > 0){
                try {
                    // The walk adds to the list it is given, so if it throws, the tasks found
                    // before the failure stay in pvmActList.
                    pvmActList = getProcessUserTask(pvmActList, pvmTransList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 排除掉重复任务  
            // 当流程走向为经过一个子流程，且在子流程与主流程同一名称，会导致子流程与主流程中任务识别为重复节点
            List<PvmActivity> newPvmActList = new ArrayList<PvmActivity>();
            Set<String> actSet = new HashSet<String>();
            if(null != pvmActList && pvmActList.size() > 0){
                for (PvmActivity activity : pvmActList) {
                    // Example: tasks named A, B, A in walk order become A, B; a second task with a
                    // null name is dropped the same way.
                    String activityName = (String)activity.getProperty("name");
                    if(!actSet.contains(activityName)){
                        actSet.add(activityName);
                        newPvmActList.add(activity);
                    }
                }
            }
            
        return newPvmActList;
    }  
    
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public List getProcessUserTask(List pvmActList,List<PvmTransition> pvmTransList)throws Exception{
        for (PvmTransition pvmTransition : pvmTransList) {
            // Walks depth-first and goes on from each node only the first time it is met, so a
            // loop in the flow ends the walk there. A task reachable by several paths is added once
            // per path, and only the name check in execute removes the repeats.
            PvmActivity targetActivity = pvmTransition.getDestination(); //获取线路的终点节点
            // Only the node type is checked; gateways, events and other nodes add nothing but are
            // still walked through.
            String actType = (String) targetActivity.getProperty("type");
            if("userTask".equals(actType)){
                pvmActList.add(targetActivity);
            }else if("subProcess".equals(actType)){
                //子流程需要获取流程中的节点
                pvmActList = addSubProcessUserTasks(pvmActList, targetActivity);
            }
            
            // 继续查找线路终点节点的后续节点
            if (visitedActivityIds.add(targetActivity.getId())) {
                pvmActList = getProcessUserTask(pvmActList, targetActivity.getOutgoingTransitions());
            }
        }
        return pvmActList; 
    }

    /**
     * 
     * 获取子流程中的节点
     *
     */
    @SuppressWarnings({ "unused", "rawtypes", "unchecked" })
    public List addSubProcessUserTasks(List pvmActList,PvmActivity subProcess)throws Exception{
        
        // Only the subprocess's direct child activities are read, in definition order; transitions
        // inside it are not followed, so user tasks in a nested subprocess are not added.
        List<PvmActivity> subActs = (List)subProcess.getActivities();
        if(null != subActs && subActs.size() > 0){
            for (PvmActivity activity : subActs) {
                String type = activity.getProperty("type").toString();
                if("userTask".equals(type)){
                    pvmActList.add(activity);
                }
            }
        }
        return pvmActList;
    }

}
