/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.structures;

import java.util.ArrayList;
import java.io.Serializable;

/** An MBF request: launch (L) or delete (D) the monitoring of a program in a job step. */
public class MBF implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String action;

	private String userID;

	private String IPAddress;

	private int port;

	private String jobName;

	private String stepName;

	private String program;

	private String testType;

	private String initScript;

	private String delete;

	private int inclCount;

	private int loadCount;

	private int DDIOCount;

	private int logCount;

	private int workCount;

	private ArrayList<String> includes;

	private ArrayList<String> loadLibs;

	private ArrayList<String> DDIO;

	private String parms;

	private String DB2Flag;

	private String IMSFlag;

	private String visualization;

	private String multiStep;

	private Log log;

	private Workfile workFile;

	private CodeCovr codeCoverageOptions;

	public String getAction()
	{
		return action;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public String getUserID()
	{
		return userID;
	}

	public void setUserID(String userID)
	{
		this.userID = userID;
	}

	public void setIPAddress(String IPAddress)
	{
		this.IPAddress = IPAddress;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	public String getJobName()
	{
		return jobName;
	}

	public void setJobName(String jobName)
	{
		this.jobName = jobName;
	}

	public String getStepName()
	{
		return stepName;
	}

	public void setStepName(String stepName)
	{
		this.stepName = stepName;
	}

	public String getProgram()
	{
		return program;
	}

	public void setProgram(String program)
	{
		this.program = program;
	}

	public void setTestType(String testType)
	{
		this.testType = testType;
	}

	public void setInitScript(String initScript)
	{
		this.initScript = initScript;
	}

	public void setDelete(String delete)
	{
		this.delete = delete;
	}

	public void setInclCount(int inclCount)
	{
		this.inclCount = inclCount;
	}

	public void setLoadCount(int loadCount)
	{
		this.loadCount = loadCount;
	}

	public void setDDIOCount(int DDIOCount)
	{
		this.DDIOCount = DDIOCount;
	}

	public void setLogCount(int logCount)
	{
		this.logCount = logCount;
	}

	public void setWorkCount(int workCount)
	{
		this.workCount = workCount;
	}

	public void setIncludes(ArrayList<String> includes)
	{
		this.includes = includes;
	}

	public ArrayList<String> getLoadLibs()
	{
		return loadLibs;
	}

	public void setLoadLibs(ArrayList<String> loadLibs)
	{
		this.loadLibs = loadLibs;
	}

	public void setDDIO(ArrayList<String> DDIO)
	{
		this.DDIO = DDIO;
	}

	public void setParms(String parms)
	{
		this.parms = parms;
	}

	public void setDB2Flag(String DB2Flag)
	{
		this.DB2Flag = DB2Flag;
	}

	public void setIMSFlag(String IMSFlag)
	{
		this.IMSFlag = IMSFlag;
	}

	public void setVisualization(String visualization)
	{
		this.visualization = visualization;
	}

	public void setMultiStep(String multiStep)
	{
		this.multiStep = multiStep;
	}

	public void setLog(Log log)
	{
		this.log = log;
	}

	public void setWorkFile(Workfile workFile)
	{
		this.workFile = workFile;
	}

	public void setCodeCoverageOptions(CodeCovr codeCoverageOptions)
	{
		this.codeCoverageOptions = codeCoverageOptions;
	}
}
