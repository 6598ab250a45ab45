package com.solrovia.highlight;

// Use this class as a trigger for Data Binding generation.
public class DataBindingTriggerClass
{
}
