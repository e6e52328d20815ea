/*
 * Builds usage events for the zAdviser event API and sends them, with one public generate method
 * per event type. Most generate methods follow the same path: log the current properties, make an
 * event data object tagged with the type and the shared product info, copy chosen properties held
 * by the superclass into typed fields through addEventField, then pass the result to sendEvent.
 * sendEvent adds the user id and, when present, the LPAR. Exceptions raised while building or
 * sending are caught and logged, and resetEventProperties runs after each try block. Callers must
 * therefore set the properties before calling a generate method, and each set feeds one event.
 */
package com.elnetec.totaltest.common.zadviser;

import static com.elnetec.totaltest.common.zadviser.ZAdviserEventFields.*;

import com.elnetec.totaltest.common.logging.TotalTestLogger;
import com.elnetec.totaltest.common.logging.TotalTestLoggerFactory;
import com.elnetec.zadviser.api.ZAdviserEventBuilder;
import com.elnetec.zadviser.api.events.IZAdviserProductInfo;

import java.util.Set;

/**
 * One shared instance, reached through getInstance, turns the superclass's property state into
 * events; every public method reads that same state.
 */
@SuppressWarnings("javadoc")
public class ZAdviser extends ZAdviserEventProperties {

	private final static TotalTestLogger logger = TotalTestLoggerFactory.getLogger(ZAdviser.class);
	
	/**
	 * Each is compared without regard to case with a field's getDataType() in addEventField to
	 * choose which typed getter reads the property; a field whose type matches none of them is
	 * left out of the event.
	 */
	private static final String STRING = "string";
	private static final String ALPHANUMERIC = "alphanumeric";
	private static final String BOOLEAN = "boolean";
	private static final String NUMERIC = "numeric";
	private static final String INTEGER = "Integer";
	
	/**
	 * generateExecutionResults compares COMPLETED and OUTPUT_QUEUE without regard to case, but
	 * matches JCLERROR, ABEND and CANCEL exactly.
	 */
	private static final String JOB_STATUS_COMPLETED = "COMPLETED";
	private static final String JOB_STATUS_JCLERROR = "JCLERROR";
	private static final String JOB_STATUS_ABEND = "ABEND";
	private static final String JOB_STATUS_OUTPUT_QUEUE = "OUTPUT_QUEUE";
	private static final String JOB_STATUS_CANCEL = "CANCEL";

	/** Bill Pugh Singleton Implementation */
	private static class ZAdviserLoader {
		/**
		 * The holder class is only initialised on the first getInstance call, and JVM class
		 * initialisation runs once even under concurrent calls, so exactly one instance is
		 * created, and it is created lazily.
		 */
		private static final ZAdviser instance = new ZAdviser();
	}

	public static ZAdviser getInstance() {
		return ZAdviserLoader.instance;
	}

	/**
	 * Every event built by createEventData shares this one product info object.
	 */
	private final IZAdviserProductInfo productInfo = new ZAdviserProductInfo();

	/**
	 * Unlike the create and edit events, this one does not call setEnvironmentUI before reading
	 * fields.
	 */
	public void generateExecutionEvent() {
		ZAdviserEventTypeEnum eventType = ZAdviserEventTypeEnum.EXECUTION;
		
		try {
			logEventProperties(eventType);
			ZAdviserEventData eventData = createEventData(eventType);
			// The two-argument form names the event field first and the property second, so the
			// launcher field takes its value from the property stored under KT_ENVIRONMENT's field
			// name.
			addEventField(eventData, KT_TEST_EXECUTE_LAUNCHER, KT_ENVIRONMENT);	
			addEventField(eventData, KT_TEST_EXECUTE_OPTION_STUBS);
			addEventField(eventData, KT_TEST_EXECUTE_OPTION_DEL_TEMP);
			addEventField(eventData, KT_TEST_EXECUTE_OPTION_INIT);
			addEventField(eventData, KT_TEST_EXECUTE_OPTION_REPEAT);
			addEventField(eventData, KT_TEST_EXECUTE_CC_COLLECT);
			addEventField(eventData, KT_TEST_EXECUTE_CC_OPTION_CLEAR);
			addEventField(eventData, KT_TEST_EXECUTE_CC_OPTION_DISPLAY);
			addEventField(eventData, KT_EXECUTE_NUM_SCENARIO);
			addEventField(eventData, KT_EXECUTE_NUM_TESTCASE);
			addEventField(eventData, KT_EXECUTE_NUM_STUBS);
			sendEvent(eventType, eventData);
		}
		catch (Exception e) {
			logException(eventType, e);
		}
		// Placed after the catch, so properties are reset whether the event was sent or an
		// exception was logged.
		resetEventProperties();
	}
	
	public void generateCreateProjectEvent() {
		ZAdviserEventTypeEnum eventType = ZAdviserEventTypeEnum.CREATE_PROJECT;

		try {
			logEventProperties(eventType);
			// Called before createEventData and before any field is copied, so fields added below
			// read properties after this call.
			setEnvironmentUI();
			ZAdviserEventData eventData = createEventData(eventType);
			// Each create event fills its own field from the shared KT_CREATE_TYPE property.
			addEventField(eventData, KT_CREATE_PROJECT, KT_CREATE_TYPE);
			sendEvent(eventType, eventData);
		}
		catch (Exception e) {
			logException(eventType, e);
		}
		resetEventProperties();
	}

	public void generateCreateStructureEvent() {
		ZAdviserEventTypeEnum eventType = ZAdviserEventTypeEnum.CREATE_STRUCTURE;
		
		try {
			logEventProperties(eventType);		
			setEnvironmentUI();
			ZAdviserEventData eventData = createEventData(eventType);
			addEventField(eventData, KT_CREATE_STRUCTURE, KT_CREATE_TYPE);	
			sendEvent(eventType, eventData);
		}
		catch (Exception e) {
			logException(eventType, e);
		}
		resetEventProperties();
	}

	public void generateCreateInterfaceEvent() {
		ZAdviserEventTypeEnum eventType = ZAdviserEventTypeEnum.CREATE_INTERFACE;
		
		try {
			logEventProperties(eventType);		
			setEnvironmentUI();		
			ZAdviserEventData eventData = createEventData(eventType);		
			addEventField(eventData, KT_CREATE_INTERFACE, KT_CREATE_TYPE);		
			sendEvent(eventType, eventData);
		}
		catch (Exception e) {
			logException(eventType, e);
		}
		resetEventProperties();
	}

	public void generateCreateStubEvent() {
		ZAdviserEventTypeEnum eventType = ZAdviserEventTypeEnum.CREATE_STUB;
		
		try {
			logEventProperties(eventType);
			setEnvironmentUI();
			ZAdviserEventData eventData = createEventData(eventType);
			addEventField(eventData, KT_CREATE_STUB, KT_CREATE_TYPE);
			// Stub events carry a second field, filled from the KT_STUB_TYPE property.
			addEventField(eventData, KT_CREATE_STUB_TYPE, KT_STUB_TYPE);
			sendEvent(eventType, eventData);
		}
		catch (Exception e) {
			logException(eventType, e);
		}
		resetEventProperties();
	}

	public void generateCreateTestScenarioEvent() {
		ZAdviserEventTypeEnum eventType = ZAdviserEventTypeEnum.CREATE_TESTSCENARIO;
		
		try {
			logEventProperties(eventType);
			setEnvironmentUI();
			ZAdviserEventData eventData = createEventData(eventType);
			addEventField(eventData, KT_CREATE_SCENARIO, KT_CREATE_TYPE);
			sendEvent(eventType, eventData);
		}
		catch (Exception e) {
			logException(eventType, e);
		}
		resetEventProperties();
	}

	public void generateCreateTestSuiteEvent() {
		ZAdviserEventTypeEnum eventType = ZAdviserEventTypeEnum.CREATE_TESTSUITE;
		
		try {
			logEventProperties(eventType);
			setEnvironmentUI();
			ZAdviserEventData eventData = createEventData(eventType);
			addEventField(eventData, KT_CREATE_SUITE, KT_CREATE_TYPE);	
			sendEvent(eventType, eventData);
		}
		catch (Exception e) {
			logException(eventType, e);
		}
		resetEventProperties();

	}

	public void generateEditStructureEvent() {
		ZAdviserEventTypeEnum eventType = ZAdviserEventTypeEnum.EDIT_STRUCTURE;
		
		try {
			logEventProperties(eventType);		
			setEnvironmentUI();		
			ZAdviserEventData eventData = createEventData(eventType);
			// Edit events mirror the create events but read KT_EDIT_TYPE instead of
			// KT_CREATE_TYPE.
			addEventField(eventData, KT_EDIT_STRUCTURE, KT_EDIT_TYPE);
			sendEvent(eventType, eventData);
		}
		catch (Exception e) {
			logException(eventType, e);
		}
		resetEventProperties();
		
	}

	public void generateEditInterfaceEvent() {
		ZAdviserEventTypeEnum eventType = ZAdviserEventTypeEnum.EDIT_INTERFACE;
		
		try {
			logEventProperties(eventType);		
			setEnvironmentUI();		
			ZAdviserEventData eventData = createEventData(eventType);
			addEventField(eventData, KT_EDIT_INTERFACE, KT_EDIT_TYPE);
			sendEvent(eventType, eventData);
		}
		catch (Exception e) {
			logException(eventType, e);
		}
		resetEventProperties();
	}

	public void generateEditTestScenarioEvent() {
		ZAdviserEventTypeEnum eventType = ZAdviserEventTypeEnum.EDIT_TESTSCENARIO;
		
		try {
			logEventProperties(eventType);		
			setEnvironmentUI();		
			ZAdviserEventData eventData = createEventData(eventType);
			addEventField(eventData, KT_EDIT_SCENARIO, KT_EDIT_TYPE);	
			sendEvent(eventType, eventData);
		}
		catch (Exception e) {
			logException(eventType, e);
		}
		resetEventProperties();
		
	}

	public void generateEditStubEvent() {
		ZAdviserEventTypeEnum eventType = ZAdviserEventTypeEnum.EDIT_STUB;
		
		try {
			logEventProperties(eventType);
			setEnvironmentUI();		
			ZAdviserEventData eventData = createEventData(eventType);
			addEventField(eventData, KT_EDIT_STUB, KT_EDIT_TYPE);
			addEventField(eventData, KT_EDIT_STUB_TYPE, KT_STUB_TYPE);
			sendEvent(eventType, eventData);
		}
		catch (Exception e) {
			logException(eventType, e);
		}
		resetEventProperties();

	}

	public void generateEditTestSuiteEvent() {
		ZAdviserEventTypeEnum eventType = ZAdviserEventTypeEnum.EDIT_TESTSUITE;
		
		try {
			logEventProperties(eventType);		
			setEnvironmentUI();		
			ZAdviserEventData eventData = createEventData(eventType);
			addEventField(eventData, KT_EDIT_SUITE, KT_EDIT_TYPE);
			sendEvent(eventType, eventData);
		}
		catch (Exception e) {
			logException(eventType, e);
		}
		resetEventProperties();
	}
	
	public void generateImportExportPreferencesSettingdEvent() {
		ZAdviserEventTypeEnum eventType = ZAdviserEventTypeEnum.PREFERENCES;
		
		try {
			logEventProperties(eventType);		
			setEnvironmentUI();		
			ZAdviserEventData eventData = createEventData(eventType);
			addEventField(eventData, KT_IMPORT_EXPORT_PREFERENCES);
			sendEvent(eventType, eventData);
		}
		catch (Exception e) {
			logException(eventType, e);
		}
		resetEventProperties();

	}
	
	public void generateProjectSettingsEvent() {
		ZAdviserEventTypeEnum eventType = ZAdviserEventTypeEnum.PROJECT_SETTINGS;
		
		try {
			logEventProperties(eventType);		
			setEnvironmentUI();		
			ZAdviserEventData eventData = createEventData(eventType);
			addEventField(eventData, KT_PROJECT_SETTINGS);
			sendEvent(eventType, eventData);
		}
		catch (Exception e) {
			logException(eventType, e);
		}
		resetEventProperties();
	}

	/**
	 * Sends one event per executed testcase first, then a summary event whose status field is
	 * mapped from the raw job status.
	 */
	public void generateExecutionResults(){
		ZAdviserEventTypeEnum eventType = ZAdviserEventTypeEnum.EXECUTION_RESULTS;
		try {
			logEventProperties(eventType);	
			// Runs inside this try and, unlike the other methods, does not reset properties
			// itself, so the status and counts read below are still present.
			generateExecutionResultsTestcases();
			ZAdviserEventData eventData = createEventData(eventType);
			// The raw status string is looked up under the KT_RESULT_STATUS field name and then
			// replaced in the event by a constant value.
			String jobStatus = getStringProperty(KT_RESULT_STATUS.getFieldName());
			// For example, "completed" or "Output_Queue" both match here and add the test, failure
			// and error counts; "jclerror" in lower case matches no branch below and ends in the
			// else.
			if(JOB_STATUS_COMPLETED.equalsIgnoreCase(jobStatus) || JOB_STATUS_OUTPUT_QUEUE.equalsIgnoreCase(jobStatus)) {
				eventData.defineField(KT_RESULT_STATUS, ZAdviserConstants.KT_EXECUTION_RESULTS_JOB_STATUS_VALUE_COMPLETED);
				addEventField(eventData, KT_RESULT_NUM_TESTS);	
				addEventField(eventData, KT_RESULT_NUM_FAILURES);
				addEventField(eventData, KT_RESULT_ERRORS);
			}
			else if(JOB_STATUS_JCLERROR.equals(jobStatus)) {
				eventData.defineField(KT_RESULT_STATUS, ZAdviserConstants.KT_EXECUTION_RESULTS_JOB_STATUS_VALUE_JCL_ERROR);
			}
			else if(JOB_STATUS_ABEND.equals(jobStatus)) {
				eventData.defineField(KT_RESULT_STATUS, ZAdviserConstants.KT_EXECUTION_RESULTS_JOB_STATUS_VALUE_ABEND);
			}
			else if(JOB_STATUS_CANCEL.equals(jobStatus)) {
				eventData.defineField(KT_RESULT_STATUS, ZAdviserConstants.KT_EXECUTION_RESULTS_JOB_STATUS_VALUE_CANCEL);
			}
			else {
				// A null or unknown status leaves no event data; sendEvent ignores null, so no
				// summary event goes out, although the testcase events were already sent.
				eventData = null;
			}
			sendEvent(eventType, eventData);
		}
		catch (Exception e) {
			logException(eventType, e);
		}
		resetEventProperties();
	}
	
	
	/**
	 * Sends one CREATE_TESTSCENARIO_TESTCASE event per load module entry; a null set sends nothing
	 * but still resets properties.
	 */
	public void generateCreatedTestcases() {
		Set<ZAdviserTestcaseLoadModuleInfo> createTestcaseLoadModuleList = getCreateTestcasesLoadModuleInfo();
		if (createTestcaseLoadModuleList != null) {
			
			String logMessage = String.format("Creating %s zAdviser events for %d testcases", ZAdviserEventTypeEnum.CREATE_TESTSCENARIO_TESTCASE, createTestcaseLoadModuleList.size());
			logger.trace(logMessage);
			
			// The try surrounds the whole loop, so the first failure stops the remaining entries
			// from being sent.
			try {
				for(ZAdviserTestcaseLoadModuleInfo testcaseLoadModule: createTestcaseLoadModuleList) {
					ZAdviserEventData eventData = createEventData(ZAdviserEventTypeEnum.CREATE_TESTSCENARIO_TESTCASE);

					addEventField(eventData, KT_CREATE_TESTCASE, KT_CREATE_TYPE);
					eventData.defineField(KT_CREATE_TESTCASE_LOADMODULE, testcaseLoadModule.getLoadModule());
					eventData.defineField(KT_CREATE_TESTCASE_CSECT, testcaseLoadModule.getCsectName());
					eventData.defineField(KT_CREATE_TESTCASE_CAPTURE_COMPILE_DATETIME, testcaseLoadModule.getCaptureCompileTime());
					// The translator code field is always set to an empty string for created
					// testcases, unlike the execution result events.
					eventData.defineField(KT_CREATE_TESTCASE_CAPTURE_TRANSLATOR_CODE, "");
					sendEvent(ZAdviserEventTypeEnum.CREATE_TESTSCENARIO_TESTCASE, eventData);
				}
			}
			catch(Exception e) {
				logException(ZAdviserEventTypeEnum.CREATE_TESTSCENARIO_TESTCASE, e);
			}
		}	
		// Runs after the null check, so properties are cleared even when no testcase events were
		// produced.
		resetEventProperties();
	}
	
	/**
	 * Reads a single KT_CREATE_SOURCE field and does not call setEnvironmentUI.
	 */
	public void generateCreateTestScenarioCombined() {
		ZAdviserEventTypeEnum eventType = ZAdviserEventTypeEnum.CREATE_TESTSCENARIO_COMBINED;
		
		try {
			logEventProperties(eventType);
			ZAdviserEventData eventData = createEventData(eventType);
			addEventField(eventData, ZAdviserEventFields.KT_CREATE_SOURCE);
			sendEvent(eventType, eventData);
		}
		catch (Exception e) {
			logException(eventType, e);
		}
		resetEventProperties();	
	}
	
	/**
	 * Each scenario step kind has its own field, read from the property of the same name.
	 */
	public void generateEditTestScenarioCombined() {
		ZAdviserEventTypeEnum eventType = ZAdviserEventTypeEnum.EDIT_TESTSCENARIO_COMBINED;
		
		try {
			logEventProperties(eventType);		
			ZAdviserEventData eventData = createEventData(eventType);
			addEventField(eventData, KT_EDIT_SCENARIO_UNIT);
			addEventField(eventData, KT_EDIT_SCENARIO_FUNCTIONAL);
			addEventField(eventData, KT_EDIT_SCENARIO_JOB);
			addEventField(eventData, KT_EDIT_SCENARIO_SQLSELECT);
			addEventField(eventData, KT_EDIT_SCENARIO_SQLUPDATE);
			addEventField(eventData, KT_EDIT_SCENARIO_VERIFYREMOTEFILE);
			addEventField(eventData, KT_EDIT_SCENARIO_READREMOTEFILE);
			addEventField(eventData, KT_EDIT_SCENARIO_WRITEREMOTEFILE);
			addEventField(eventData, KT_EDIT_SCENARIO_REMOTEFILE);
			addEventField(eventData, KT_EDIT_SCENARIO_SPOOLFILE);
			addEventField(eventData, KT_EDIT_SCENARIO_VERIFY);
			addEventField(eventData, KT_EDIT_SCENARIO_ITERATEDATA);
			addEventField(eventData, KT_EDIT_SCENARIO_VARIABLE);
			addEventField(eventData, KT_EDIT_SCENARIO_IF);
			addEventField(eventData, KT_EDIT_SCENARIO_DATASTORE);
			addEventField(eventData, KT_EDIT_SCENARIO_LOG);
			addEventField(eventData, KT_EDIT_SCENARIO_MQRECEIVE);
			addEventField(eventData, KT_EDIT_SCENARIO_MQSEND);
			addEventField(eventData, KT_EDIT_SCENARIO_SCOPE);
			addEventField(eventData, KT_EDIT_SCENARIO_SOAPSERVICE);
			addEventField(eventData, KT_EDIT_SCENARIO_SUBSCRIPT);
			addEventField(eventData, KT_EDIT_SCENARIO_WAIT);
			addEventField(eventData, KT_EDIT_SCENARIO_ENTERPRISEDATA);
			addEventField(eventData, KT_EDIT_SCENARIO_FILEAIDCOMPARE);
			sendEvent(eventType, eventData);
		}
		catch (Exception e) {
			logException(eventType, e);
		}
		resetEventProperties();	
	}
	
	/**
	 * The launcher value comes from KT_ENVIRONMENT, as in generateExecutionEvent.
	 */
	public void generateExecuteTestScenarioCombined() {
		ZAdviserEventTypeEnum eventType = ZAdviserEventTypeEnum.EXECUTION_TESTSCENARIO_COMBINED;
		
		try {
			logEventProperties(eventType);		
			ZAdviserEventData eventData = createEventData(eventType);
			addEventField(eventData, KT_SCENARIO_EXECUTE_LAUNCHER, KT_ENVIRONMENT);	
			addEventField(eventData, KT_SCENARIO_EXECUTE_CC_COLLECT);
			addEventField(eventData, KT_SCENARIO_EXECUTE_CC_TYPE);
			addEventField(eventData, KT_SCENARIO_EXECUTE_LOGLEVEL);
			addEventField(eventData, KT_SCENARIO_EXECUTE_DEBUG);
			addEventField(eventData, KT_SCENARIO_EXECUTE_UPLOAD);
			addEventField(eventData, KT_SCENARIO_EXECUTE_DISABLEREPO);
			addEventField(eventData, KT_SCENARIO_EXECUTE_USE_FUNCSTUBS);
			sendEvent(eventType, eventData);
		}
		catch (Exception e) {
			logException(eventType, e);
		}
		resetEventProperties();	
	}
	
	/**
	 * Reports the launcher, the per-kind execution fields and the overall result status in a
	 * single event.
	 */
	public void generateExecuteTestScenarioResultCombined(){
		ZAdviserEventTypeEnum eventType = ZAdviserEventTypeEnum.EXECUTION_RESULTS_TESTSCENARIO_COMBINED;
		try {
			logEventProperties(eventType);	
			ZAdviserEventData eventData = createEventData(eventType);
			addEventField(eventData, KT_SCENARIO_EXECUTE_LAUNCHER, KT_ENVIRONMENT);	
			addEventField(eventData, KT_SCENARIO_EXECUTE_FUNCTIONAL);
			addEventField(eventData, KT_SCENARIO_EXECUTE_UNIT);
			addEventField(eventData, KT_SCENARIO_EXECUTE_JOB);
			addEventField(eventData, KT_SCENARIO_EXECUTE_VERIFYREMOTEFILE);
			addEventField(eventData, KT_SCENARIO_EXECUTE_SQLSELECT);
			addEventField(eventData, KT_SCENARIO_EXECUTE_RESULT_STATUS);
			sendEvent(eventType, eventData);
		}
		catch (Exception e) {
			logException(eventType, e);
		}
		resetEventProperties();	
	}
	
	/**
	 * Neither logs properties nor resets them, so it relies on its caller;
	 * generateExecutionResults resets afterwards.
	 */
	public void generateExecutionResultsTestcases() {
		Set<ZAdviserTestcaseLoadModuleInfo> executionTestcaseLoadModuleList = getExecutionResultsTestcasesLoadModuleInfo();
		
		if(executionTestcaseLoadModuleList != null) {
			String logMessage = String.format("Creating %s zAdviser events for %d testcases", ZAdviserEventTypeEnum.EXECUTION_RESULTS_TESTCASES, executionTestcaseLoadModuleList.size());
			logger.trace(logMessage);
			
			// One failure aborts the rest of the loop, leaving later testcases without events.
			try {
				for(ZAdviserTestcaseLoadModuleInfo testcaseLoadModule: executionTestcaseLoadModuleList) {
					ZAdviserEventData eventData = createEventData(ZAdviserEventTypeEnum.EXECUTION_RESULTS_TESTCASES);
					eventData.defineField(KT_RESULT_TESTCASE_LOADMODULE, testcaseLoadModule.getLoadModule());
					eventData.defineField(KT_RESULT_TESTCASE_CSECT, testcaseLoadModule.getCsectName());
					eventData.defineField(KT_RESULT_TESTCASE_CAPTURE_COMPILE_DATETIME, testcaseLoadModule.getCaptureCompileTime());
					// Unlike the create path, both capture and execution compile times and
					// translator codes are taken from the module info.
					eventData.defineField(KT_RESULT_TESTCASE_CAPTURE_TRANSLATOR_CODE, testcaseLoadModule.getCaptureTranslatorCode());
					eventData.defineField(KT_RESULT_TESTCASE_EXECUTION_COMPILE_DATETIME, testcaseLoadModule.getExecutionCompileTime());
					eventData.defineField(KT_RESULT_TESTCASE_EXECUTION_TRANSLATOR_CODE,testcaseLoadModule.getExecutionTranslatorCode());
					sendEvent(ZAdviserEventTypeEnum.EXECUTION_RESULTS_TESTCASES, eventData);
				}
			}
			catch(Exception e) {
				logException(ZAdviserEventTypeEnum.EXECUTION_RESULTS_TESTCASES, e);
			}
		}
	}
	
	/**
	 * A null eventData is a signal to send nothing, which generateExecutionResults uses for
	 * unknown statuses; no log line is written in that case.
	 */
	protected void sendEvent(ZAdviserEventTypeEnum eventTypeEnum, ZAdviserEventData eventData) {		
		if(eventData !=null) {
			String logMessage = String.format("Sending zAdviser event: %s(%s)", eventTypeEnum, eventTypeEnum.getEventId());
			logger.trace(logMessage);
			logMessage = String.format("zAdviser event fields for event %s: %s", eventTypeEnum, eventData.toString());
			logger.trace(logMessage);
			// The user comes from getUser, while the LPAR is an ordinary string property.
			String user = getUser();
			String lpar = getStringProperty(KT_LPAR);
			logMessage = String.format("zAdviser event fields for event user id and lpar %s: %s", user, lpar);
			logger.trace(logMessage);
			
			// With a null or empty LPAR the builder never receives setLpar; otherwise the LPAR is
			// attached before the user id.
			if (lpar == null || lpar.isEmpty()) {
				ZAdviserEventBuilder.getDefault(eventData)
                 				 .setUserId(user)
                 				 .send();
			}
			else {
				ZAdviserEventBuilder.getDefault(eventData)
                 				 .setLpar(lpar)
                 				 .setUserId(user)
                 				 .send();
			}
		}	
	}
	
	/**
	 * Wraps the enum and the shared productInfo in a new event type for each event, so events do
	 * not share data objects.
	 */
	private ZAdviserEventData createEventData(ZAdviserEventTypeEnum eventTypeEnum) {
		ZAdviserEventType eventType = new ZAdviserEventType(eventTypeEnum, productInfo);
		return new ZAdviserEventData(eventType);
	}
	
	/**
	 * Only the exception's toString is logged, not its stack trace.
	 */
	private void logException(ZAdviserEventTypeEnum event, Exception e) {
		String logMessage = String.format("An execption occurred creating event %s. Exception:  %s", event, e.toString());
		logger.error(logMessage);
	}
	
	/**
	 * Used when the event field and the property have the same name.
	 */
	private void addEventField(ZAdviserEventData eventData, ZAdviserEventFields eventField) {
		addEventField(eventData, eventField, eventField);
	}
	
	
	/**
	 * The event field decides the data type, while the property field only supplies the name used
	 * to look up the value. For example, a field typed "Integer" is read through
	 * getIntegerProperty and stored as an int.
	 */
	private void addEventField(ZAdviserEventData eventData, ZAdviserEventFields eventField, ZAdviserEventFields propertyField) {
		String dataType = eventField.getDataType();
		
		if(STRING.equalsIgnoreCase(dataType) || ALPHANUMERIC.equalsIgnoreCase(dataType)) {
			String data = getStringProperty(propertyField.getFieldName());
			eventData.defineField(eventField, data);
		}
		else if (NUMERIC.equalsIgnoreCase(dataType) || INTEGER.equalsIgnoreCase(dataType)) {
			int data = getIntegerProperty(propertyField.getFieldName());
			eventData.defineField(eventField, data);
		}
		else if(BOOLEAN.equalsIgnoreCase(dataType)) {
			boolean data = getBooleanProperty(propertyField.getFieldName());
			eventData.defineField(eventField, data);
		}
	}
}
