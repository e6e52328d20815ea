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

	public String getIPAddress()
	{
		return IPAddress;
	}

	public void setIPAddress(String IPAddress)
	{
		this.IPAddress = IPAddress;
	}

	public int getPort()
	{
		return port;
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

	public String getTestType()
	{
		return testType;
	}

	public void setTestType(String testType)
	{
		this.testType = testType;
	}

	public String getInitScript()
	{
		return initScript;
	}

	public void setInitScript(String initScript)
	{
		this.initScript = initScript;
	}

	public String getDelete()
	{
		return delete;
	}

	public void setDelete(String delete)
	{
		this.delete = delete;
	}

	public int getInclCount()
	{
		return inclCount;
	}

	public void setInclCount(int inclCount)
	{
		this.inclCount = inclCount;
	}

	public int getLoadCount()
	{
		return loadCount;
	}

	public void setLoadCount(int loadCount)
	{
		this.loadCount = loadCount;
	}

	public int getDDIOCount()
	{
		return DDIOCount;
	}

	public void setDDIOCount(int DDIOCount)
	{
		this.DDIOCount = DDIOCount;
	}

	public int getLogCount()
	{
		return logCount;
	}

	public void setLogCount(int logCount)
	{
		this.logCount = logCount;
	}

	public int getWorkCount()
	{
		return workCount;
	}

	public void setWorkCount(int workCount)
	{
		this.workCount = workCount;
	}

	public ArrayList<String> getIncludes()
	{
		return includes;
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

	public ArrayList<String> getDDIO()
	{
		return DDIO;
	}

	public void setDDIO(ArrayList<String> DDIO)
	{
		this.DDIO = DDIO;
	}

	public String getParms()
	{
		return parms;
	}

	public void setParms(String parms)
	{
		this.parms = parms;
	}

	public String getDB2Flag()
	{
		return DB2Flag;
	}

	public void setDB2Flag(String DB2Flag)
	{
		this.DB2Flag = DB2Flag;
	}

	public String getIMSFlag()
	{
		return IMSFlag;
	}

	public void setIMSFlag(String IMSFlag)
	{
		this.IMSFlag = IMSFlag;
	}

	public String getVisualization()
	{
		return visualization;
	}

	public void setVisualization(String visualization)
	{
		this.visualization = visualization;
	}

	public String getMultiStep()
	{
		return multiStep;
	}

	public void setMultiStep(String multiStep)
	{
		this.multiStep = multiStep;
	}

	public Log getLog()
	{
		return log;
	}

	public void setLog(Log log)
	{
		this.log = log;
	}

	public Workfile getWorkFile()
	{
		return workFile;
	}

	public void setWorkFile(Workfile workFile)
	{
		this.workFile = workFile;
	}

	public CodeCovr getCodeCoverageOptions()
	{
		return codeCoverageOptions;
	}

	public void setCodeCoverageOptions(CodeCovr codeCoverageOptions)
	{
		this.codeCoverageOptions = codeCoverageOptions;
	}
}
