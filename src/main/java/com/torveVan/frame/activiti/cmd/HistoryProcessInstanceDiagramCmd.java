/*
 * Declares an empty class with no fields or methods.
 */
package com.torveVan.frame.activiti.cmd;

public class HistoryProcessInstanceDiagramCmd {
}
